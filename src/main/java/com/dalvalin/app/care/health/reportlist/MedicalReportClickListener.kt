/*
 * Forwards a report-area click and its bound row position to the adapter's item listener, if one
 * is set.
 */
package com.dalvalin.app.care.health.reportlist

import android.view.View

/**
 * 描述：体检报告点击事件
 */
class MedicalReportClickListener(
        private val adapter: ReportListAdapter,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.clickListener?.onItemClick(v!!, position)
    }
}
