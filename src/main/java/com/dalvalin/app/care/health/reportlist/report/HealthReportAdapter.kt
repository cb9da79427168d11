/*
 * Shows one report's test results in a RecyclerView, with a different layout for a trailing
 * diagnosis entry. getItemViewType picks the layout per position, and bindItemViewHolder calls it
 * again to decide which views to fill. Result rows show the name with its code, a formatted value
 * with its unit, the reference range and a colour-coded result. Every row, of either type, gets a
 * background that alternates by position.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvalin.R
import com.dalvalin.entity.health.HealthBaseData
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.LogUtil

class HealthReportAdapter(context: Context) : BaseAdapter<HealthBaseData>(context) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            0 -> BaseViewHolder(parent, R.layout.item_health)
            else -> BaseViewHolder(parent, R.layout.item_nine)
        }

    override fun getItemCount() = itemsInternal.size

    //    根据情况提供不同的layout实现
    override fun getItemViewType(position: Int) =
        when {
            // Type 1 needs both conditions: the item is the last one and its dataCode is empty.
            // With 5 items and item 4 having dataCode "", position 4 is type 1 and positions 0 to
            // 3 are type 0. A last item with a non-empty dataCode stays type 0.
            position != itemsInternal.size - 1 || itemsInternal[position].dataCode != "" -> 0
            else -> 1
        }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val item = itemsInternal[position]
        when {
            getItemViewType(position) == 0 -> {
                val name = holder.findView<TextView>(R.id.testName)
                if (item.testName.isNotEmpty()) {
                    // The name "Glucose" with code "GLU" shows as "Glucose(GLU)". An empty name
                    // shows only the code.
                    name.text = item.testName + "(" + item.dataCode + ")"
                } else {
                    name.text = item.dataCode
                }

                // The value can arrive as the literal text "null" as well as a real null, so both
                // are checked.
                if (item.testValue != null && item.testValue != "null") {
                    val value = formatValue(item.testValue)
                    holder.findView<TextView>(R.id.testValue).text = value + item.ReferenceUnit
                } else {
                    holder.findView<TextView>(R.id.testValue).text = ""
                }
                holder.findView<TextView>(R.id.refRange).text = item.ReferenceRanges

                val resultTv = holder.findView<TextView>(R.id.result)
                resultTv.text = item.Result
                when (item.Result) {
                    "异常" -> {
                        LogUtil.debugWithTag("异常项", item.testName)
                        resultTv.setTextColor(android.graphics.Color.RED)
                    }
                    else -> {
                        // Setting the colour in both branches matters because holders are
                        // recycled. Otherwise a row that once showed a red result would keep red
                        // when rebound to a normal one.
                        resultTv.setTextColor(ContextCompat.getColor(context, R.color.health_color))
                    }
                }
            }
            getItemViewType(position) == 1 -> {
                holder.findView<TextView>(R.id.title).text = context.getString(R.string.diagnosis)
                // The diagnosis text is read from Result, and the text "null" is treated like a
                // missing value.
                if (item.Result == null || item.Result == "null") {
                    holder.findView<TextView>(R.id.content).text = ""
                } else {
                    holder.findView<TextView>(R.id.content).text = item.Result
                }
            }
        }
        // Position 0 gets white and position 1 gets health_item_bg, so rows alternate.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundResource(R.color.health_item_bg)
        } else {
            holder.itemView.setBackgroundResource(R.color.white)
        }
    }

    private fun formatValue(value: String): String {
        // "12.345" becomes "12.35" and "7" is left unchanged. Any text containing a dot that is
        // not a number makes toFloat throw NumberFormatException.
        return if (value.contains(".")) {
            val v = value.toFloat()
            String.format("%.2f", v)
        } else {
            value
        }
    }
}
