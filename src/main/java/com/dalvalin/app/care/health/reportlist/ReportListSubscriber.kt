/*
 * Receives the report-list response for ReportListPresenterImpl. A result of "T" fills the
 * presenter's adapter, and any other result shows the server's error message. Every callback,
 * errors included, turns off the refreshing indicator.
 */
package com.dalvalin.app.care.health.reportlist

import com.dalvalin.entity.health.ReportData
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class ReportListSubscriber(private val presenter: ReportListPresenterImpl) : DisposableObserver<ReportData>() {
    override fun onNext(t: ReportData) {
        LogUtil.debug(t.toString())
        if (t.result == "T") {
            val list = t.responseData
            presenter.adapter.setData(list)
        } else {
            presenter.view.showMessage(t.errorMsg)
        }
        presenter.view.showRefreshing(false)
    }

    override fun onError(e: Throwable) {
        presenter.view.showRefreshing(false)
    }

    override fun onComplete() {
        presenter.view.showRefreshing(false)
    }
}
