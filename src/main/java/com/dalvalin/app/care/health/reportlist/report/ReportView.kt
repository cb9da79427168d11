/*
 * Defines how the presenter talks to a report page. The page receives the presenter, is handed
 * either data or an empty state, and reports whether its view still exists so that late results
 * can be skipped.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.content.Context
import com.dalvalin.entity.health.HealthBaseData

interface ReportView {
    fun setPresenter(presenter: ReportPresenter)
    fun showReportData(reportData: ArrayList<HealthBaseData>)
    fun showNineData(nineData: ArrayList<ReportPresenterImpl.NineTypeRebuild>)
    fun showEmpty()
    fun isViewInitialized(): Boolean
    // context the presenter uses for its requests
    fun requireHostContext(): Context
}
