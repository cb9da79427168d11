/*
 * Lets a report page request data for one report type and report ID.
 */
package com.dalvalin.app.care.health.reportlist.report

interface ReportPresenter {
    fun loadReport(reportType: String, reportId: String)
}
