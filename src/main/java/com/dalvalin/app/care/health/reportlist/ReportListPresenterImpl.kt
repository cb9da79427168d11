/*
 * Connects a report-list view to its adapter and loads one customer's reports over the network.
 * The result goes to ReportListSubscriber. The constructor binds this presenter to the view. start
 * must run before loadReports, because the subscriber writes into the lateinit adapter. destroy
 * removes every request registered under this class name.
 */
package com.dalvalin.app.care.health.reportlist

import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class ReportListPresenterImpl(reportListView: ReportListView) : ReportListPresenter {

    internal val view = reportListView
    internal lateinit var adapter: ReportListAdapter

    init {
        view.setPresenter(this)
    }

    override fun destroy() {
        RetrofitClient.removeClass(ReportListPresenterImpl::class.java.name)
    }

    override fun start() {
        adapter = ReportListAdapter(view.getViewContext())
        adapter.setOnItemClickListener(ReportItemClickListener(this))
        view.setAdapter(adapter)
    }

    override fun loadReports(customerId: String) {
        view.showRefreshing(true)

        val jsonObject = JSONObject()
        jsonObject.put("customerID", customerId)
        val methodName = "xk.health.data.get.report"
        RetrofitClient.disposeMethod(methodName)
        RetrofitClient.apiService.postReport(RetrofitClient.buildParams(methodName, jsonObject.toString()))
            .compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(ReportListSubscriber(this))
            .apply {
                // The request is stored under the class name, which is the same key destroy passes
                // to removeClass.
                RetrofitClient.addDisposable(ReportListPresenterImpl::class.java.name, methodName, this)
            }
    }
}
