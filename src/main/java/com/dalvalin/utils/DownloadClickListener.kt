/*
 * Positive-button handler of the upgrade dialog. It closes the dialog first. It then installs an
 * APK already cached under the given name, or starts the download service for that name.
 */
package com.dalvalin.utils

import android.content.Context
import android.content.DialogInterface

internal class DownloadClickListener(private val downloadUrl: String?, private val versionName: String?, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // A null URL, as passed for plain message dialogs, makes the button only dismiss.
        if (downloadUrl != null) {
            if (!UpgradeManager.isApkDownloaded(versionName!!)) {
                LogUtil.debugWithTag("UpgradeManager", "未下载${versionName}APK")
                UpgradeManager.startDownloadService(context, downloadUrl, versionName = versionName)
            } else {
                LogUtil.debugWithTag("UpgradeManager", "已下载${versionName}APK")
                UpgradeManager.startInstall(context, versionName)
            }
        }
    }
}
