/*
 * Binds each report entry to a row showing its check date and abnormal count. The row's two
 * clickable areas get listeners that pass the row's position to this adapter's click listener.
 */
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
    /**
     * The row count follows itemsInternal, the list bindItemViewHolder indexes.
     */
    override fun getItemCount(): Int = itemsInternal.size

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_health_report)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Each label is the resource text followed directly by the value, with the count in
        // parentheses. Listeners are rebuilt on every bind with the current position.
        val reportDataBean = itemsInternal[position]
        (holder.findView(R.id.checkDate) as TextView).text = "${context.getString(R.string.check_date)}${reportDataBean.checkDate}"

        (holder.findView(R.id.abnormalCount) as TextView).text = "${context.getString(R.string.abnormal_count)}(${reportDataBean.abnormalAmount})"

        (holder.findView(R.id.abnormalLayout) as LinearLayout).setOnClickListener(AbnormalReportClickListener(this, position))

        (holder.findView(R.id.reportLayout) as LinearLayout).setOnClickListener(MedicalReportClickListener(this, position))
    }
}
