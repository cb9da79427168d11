/*
 * Lets the presenter bind itself to the screen and hand it a built adapter.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

interface AbnormalReportView {
    fun setPresenter(presenter: AbnormalReportPresenter)

    fun setAdapter(adapter: AbnormalReportAdapter)
}
