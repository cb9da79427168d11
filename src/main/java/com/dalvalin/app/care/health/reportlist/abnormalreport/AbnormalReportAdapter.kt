/*
 * Lists abnormal test results and inserts a section header row wherever the data type differs from
 * the previous item. getItemViewType chooses between header and plain row, and
 * createItemViewHolder inflates the matching layout. bindItemViewHolder fills the header icon and
 * title for headers, then fills the test fields that both kinds of row share.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.health.AbnormalData
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

class AbnormalReportAdapter(context : Context) :
    BaseAdapter<AbnormalData.ResponseDataBean.Data>(context) {

    /**
     * Titles are looked up by data type. Types 1 to 5 use the type minus one, and types 7, 8 and 9
     * use indexes 5, 6 and 7, so the array needs at least eight entries.
     */
    private val titles = context.resources.getStringArray(R.array.report_title)

    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return if (viewType == 0)
            BaseViewHolder(parent, R.layout.item_abnormal_title)
        else
            BaseViewHolder(parent, R.layout.item_abnormal)
    }

    override fun getItemViewType(position: Int): Int {
        val data = itemsInternal[position]
        // With data types [1, 1, 2], the view types are 0, 1, 0, so the first and third rows are
        // headers. Items of one type must be next to each other, or the same header appears again.
        val sameTypeAsPrevious = position != 0 && data.dataType == itemsInternal[position - 1].dataType
        return if(sameTypeAsPrevious) 1 else 0
    }

    override fun bindItemViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val data = itemsInternal[position]
        //绑定数据部分Title
        if (getItemViewType(position) == 0) {
            val dataTypeIco = holder.findView(R.id.dataTypeIco) as ImageView
            val dataType = holder.findView(R.id.dataType) as TextView
            when (data.dataType) {
                1 -> {
                    dataTypeIco.setImageResource(R.drawable.health_base_ico)
                    dataType.text = titles[data.dataType - 1]
                }
                2 -> {
                    dataTypeIco.setImageResource(R.drawable.health_urine_ico)
                    dataType.text = titles[data.dataType - 1]
                }
                3 -> {
                    dataTypeIco.setImageResource(R.drawable.health_ecg_ico)
                    dataType.text = titles[data.dataType - 1]
                }
                4 -> {
                    dataTypeIco.setImageResource(R.drawable.health_bone_ico)
                    dataType.text = titles[data.dataType - 1]
                }
                5 -> {
                    dataTypeIco.setImageResource(R.drawable.health_lung_ico)
                    dataType.text = titles[data.dataType - 1]
                }
                7 -> {
                    dataTypeIco.setImageResource(R.drawable.health_cardiov_ico)
                    dataType.text = titles[5]
                }
                8 -> {
                    dataTypeIco.setImageResource(R.drawable.health_blood_ico)
                    dataType.text = titles[6]
                }
                9 -> {
                    dataTypeIco.setImageResource(R.drawable.health_body_ico)
                    dataType.text = titles[7]
                }
            }
        }

        // A non-empty test name is shown as name(code), for example "Glucose(GLU)". Otherwise only
        // the code is shown.
        if (data.testName.isNotEmpty()) {
            (holder.findView(R.id.testName) as TextView).text = "${data.testName}(${data.dataCode})"
        } else { //显示DataCode
            (holder.findView(R.id.testName) as TextView).text = data.dataCode
        }

        //是否有值
        if (null != data.testValue && data.testValue != "null") {
            // The value is skipped both when it is null and when it is the literal text "null".
            // The unit is appended with no space between.
            val testValue = formatValue(data.testValue)
            (holder.findView(R.id.testValue) as TextView).text = testValue + data.ReferenceUnit
        } else {
            (holder.findView(R.id.testValue) as TextView).text = ""
        }
        (holder.findView(R.id.refRange) as TextView).text = data.ReferenceRanges
    }

    /**
     * Only values that contain a dot are rounded, to two decimals: "3.14159" becomes "3.14" and
     * "7" stays "7". The format uses the default locale. A dotted string that is not a number
     * makes toFloat throw.
     */
    private fun formatValue(testValue: String): String {   //digit格式化
        var value = testValue
        if (value.contains(".")) {
            val rawValue = value.toFloat()
            value = String.format("%.2f", rawValue)
        }
        return value
    }
}
