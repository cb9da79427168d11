/*
 * Handles the abnormal-data response. Only a result of "T" does anything: it builds a new
 * AbnormalReportAdapter from the nested resultData list and gives it to the view. Other results,
 * errors and completion leave the screen unchanged.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.content.Context
import com.dalvalin.entity.health.AbnormalData
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class AbnormalDataSubscriber(private val presenter: AbnormalReportPresenterImpl, private val context: Context) :
    DisposableObserver<AbnormalData>() {
    override fun onNext(t: AbnormalData) {
        LogUtil.debug(t.toString())
        if (t.result == "T") {
            val adapter = AbnormalReportAdapter(context)
             adapter.setData(t.responseData.resultData)
            presenter.view.setAdapter(adapter)
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
