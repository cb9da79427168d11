/*
 * Loads abnormal data for one report by posting its reportID. The response goes to
 * AbnormalDataSubscriber, which builds the adapter for the view. The constructor binds this
 * presenter to the view.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.content.Context
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class AbnormalReportPresenterImpl(abnormalView: AbnormalReportView) : AbnormalReportPresenter {
    internal val view = abnormalView
    init {
        view.setPresenter(this)
    }

    override fun destroy() {
        RetrofitClient.removeClass(AbnormalReportPresenterImpl::class.java.name)
    }

    override fun loadAbnormalData(
        context: Context,
        reportId: String
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("reportID", reportId)
        var methodName = "xk.health.data.get.abnormal.data"
        RetrofitClient.disposeMethod(methodName)
        RetrofitClient.apiService.postAbnormalData(RetrofitClient.buildParams(methodName,jsonObject.toString())).compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(AbnormalDataSubscriber(this,context)).apply {
                // The request is keyed by this class name, so destroy, called from the fragment's
                // onDestroy, removes it together with any other request of this presenter.
                RetrofitClient.addDisposable(AbnormalReportPresenterImpl::class.java.name,methodName,this)
            }
    }
}
