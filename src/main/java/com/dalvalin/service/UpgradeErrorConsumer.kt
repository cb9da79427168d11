/*
 * Handles an upgrade error: clears downloading, deletes this version's APK file, sets the retry
 * notification text, then starts the download again.
 */
package com.dalvalin.service

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.UpgradeManager
import io.reactivex.functions.Consumer

internal class UpgradeErrorConsumer(private val service: UpgradeService) : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        service.downloading = false
        LogUtil.errorWithTag(service.tag, e!!.message.toString())
        UpgradeManager.apkFile(service.versionName).delete()
        service.updateNotificationText(R.string.notification_err_retry)
        service.startDownload()
    }

}
