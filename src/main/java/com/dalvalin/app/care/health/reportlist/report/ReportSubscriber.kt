/*
 * Receives the response for one report request. It forwards responseData to the presenter only
 * when result is "T". Any other result is logged and dropped. onError and onComplete do nothing,
 * so a failed request leaves the page as it was.
 */
package com.dalvalin.app.care.health.reportlist.report

import com.dalvalin.entity.health.HealthInfoData
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class ReportSubscriber(private val presenter: ReportPresenterImpl, private val reportType: String) :
    DisposableObserver<HealthInfoData>() {
    override fun onComplete() {
    }

    override fun onNext(t: HealthInfoData) {
        LogUtil.debug(t.toString())
        if (t.result == "T") {
            presenter.dispatchResults(reportType, t.responseData)
        }
    }

    override fun onError(e: Throwable) {
    }
}
