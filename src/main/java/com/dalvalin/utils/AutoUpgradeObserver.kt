/*
 * Handles the reply to the silent version check. It logs the reply and opens the upgrade dialog
 * only when an upgrade is due. Network errors are only logged, so the user sees nothing.
 * UpgradeManager.checkUpdateSilently subscribes it.
 */
package com.dalvalin.utils

import android.content.Context
import com.dalvalin.R
import com.dalvalin.entity.UpdateAck
import io.reactivex.observers.DisposableObserver

class AutoUpgradeObserver(private val context: Context) : DisposableObserver<UpdateAck>() {
    override fun onNext(t: UpdateAck) {
        LogUtil.debugWithTag("UpgradeManager", t.toString())
        val upgradeDataVO = t.responseData
        try {
            // versionCode.toInt() throws NumberFormatException on a non-numeric code such as
            // "1.2", and that exception lands in the catch below, which shows the error dialog
            // instead.
            val canDownload =
                t.result == "T" && upgradeDataVO != null && upgradeDataVO.isNeedUpgrade && upgradeDataVO.versionCode.toInt() > 20
            if (canDownload) {
                //当前版本并不是最新版本
                val message = context.getString(R.string.need_upgrade)
                        .format(upgradeDataVO!!.versionName)
                val apkName = "CustApp-${upgradeDataVO.versionName}"
                UpgradeManager.showUpdateDialog(context, message, upgradeDataVO.upgradeUrl, apkName)
            }
        } catch (e: Exception) {
            UpgradeManager.showUpdateDialog(context, "check version error")
        }
    }


    override fun onError(e: Throwable) {
        LogUtil.errorWithTag("UpgradeManager", e.message.toString())
    }

    override fun onComplete() {
    }
}
