/*
 * Routes report-row clicks by the clicked view's id. It opens the abnormal or medical report for
 * that row's reportID through the presenter's view.
 */
package com.dalvalin.app.care.health.reportlist

import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseAdapter

class ReportItemClickListener(
        private val presenter: ReportListPresenterImpl
) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Other view ids are ignored, and position must still index dataList.
        when (view.id) {
            R.id.abnormalLayout -> {
                presenter.view.openAbnormalReport(presenter.adapter.dataList[position].reportID)
            }
            R.id.reportLayout -> {
                presenter.view.openMedicalReport(presenter.adapter.dataList[position].reportID)
            }
        }
        // 点击事件逻辑
    }

}
