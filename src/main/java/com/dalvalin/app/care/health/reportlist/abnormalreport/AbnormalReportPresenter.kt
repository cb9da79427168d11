/*
 * Lets the abnormal-report fragment start a load and release its requests.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.content.Context

interface AbnormalReportPresenter {
    fun destroy()
    fun loadAbnormalData(context: Context, reportId: String)
}
