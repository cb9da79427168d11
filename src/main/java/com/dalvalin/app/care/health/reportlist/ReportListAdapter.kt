package com.dalvalin.app.care.health.reportlist

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.health.ReportData
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

/**
 * 描述：体检列表适配器
 */
class ReportListAdapter(context: Context) : BaseAdapter<ReportData.ResponseDataBean>(context) {
    override fun getItemCount(): Int = list.size

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_health_report)
    }

    override fun bindHolder(holder: BaseViewHolder, position: Int) {
        // Each row binds its own listeners with the row position.
        val reportDataBean = list[position]
        (holder.getView(R.id.checkDate) as TextView).text = "${getContext().getString(R.string.check_date)}${reportDataBean.checkDate}"

        (holder.getView(R.id.abnormalCount) as TextView).text = "${getContext().getString(R.string.abnormal_count)}(${reportDataBean.abnormalAmount})"

        (holder.getView(R.id.abnormalLayout) as LinearLayout).setOnClickListener(AbnormalReportClickListener(this, position))

        (holder.getView(R.id.reportLayout) as LinearLayout).setOnClickListener(MedicalReportClickListener(this, position))
    }
}
