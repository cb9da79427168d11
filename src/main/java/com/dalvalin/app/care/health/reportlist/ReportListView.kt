/*
 * Screen operations the report-list presenter calls to show data, refresh state and messages, and
 * to open report screens by reportID.
 */
package com.dalvalin.app.care.health.reportlist

import android.content.Context

/**
 * 描述：体检报告列表
 */
interface ReportListView {
    fun getViewContext(): Context
    fun setAdapter(adapter: ReportListAdapter)
    fun setPresenter(presenter: ReportListPresenter)
    fun showMessage(msg: String)
    fun showRefreshing(refreshing: Boolean)
    fun openMedicalReport(reportId: String)
    fun openAbnormalReport(reportId: String)
}
