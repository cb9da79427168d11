/*
 * Shows each NineTypeRebuild entry as one item_nine row, with its title and content in two text
 * views. Rows come from itemsInternal held by the base adapter.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

class ReportItemAdapter(context: Context) :
    BaseAdapter<ReportPresenterImpl.NineTypeRebuild>(context) {
    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            parent,
            R.layout.item_nine
        )
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // A colon is appended to the title, so a title "X" is shown as "X:".
        holder.findView<TextView>(R.id.title).text = itemsInternal[position].title + ":"
        holder.findView<TextView>(R.id.content).text = itemsInternal[position].content
    }
}
