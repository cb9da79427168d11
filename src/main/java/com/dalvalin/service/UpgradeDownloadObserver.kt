/*
 * Observes the upgrade download. It sets downloading on start and passes each response body to
 * saveApk. On error it clears the flag, logs the message and calls startDownload again.
 */
package com.dalvalin.service

import com.dalvalin.utils.LogUtil
import okhttp3.ResponseBody

class UpgradeDownloadObserver(private val service: UpgradeService) : io.reactivex.observers.DisposableObserver<ResponseBody>() {
    override fun onStart() {
        service.downloading = true
    }

    override fun onComplete() {
        LogUtil.debugWithTag(service.tag, "onComplete")
    }

    override fun onError(e: Throwable) {
        service.downloading = false
        LogUtil.errorWithTag(service.tag, e.message.toString())
        service.startDownload()
    }

    override fun onNext(t: ResponseBody) {
        LogUtil.debugWithTag(service.tag, "onNext")
        service.saveApk(t)
    }

}
