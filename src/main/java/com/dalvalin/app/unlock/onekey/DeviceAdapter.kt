/*
 * Shows bound devices by display name, each with the same unlock icon, in a RecyclerView adapter
 * built on BaseAdapter's item list.
 */
package com.dalvalin.app.unlock.onekey

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.BindDeviceInfoItem
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

class DeviceAdapter(context: Context) :
    BaseAdapter<BindDeviceInfoItem>(context) {
    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.findView(R.id.textView) as TextView).text = itemsInternal[position].displayname
        (holder.findView(R.id.imageView) as ImageView).setImageResource(R.drawable.unlock_ico)
    }

    override fun getItemViewType(position: Int): Int {
        // The first two positions get type 0, which uses the larger item layout. This matches
        // GridSpanSizeLookup, which gives those positions wider cells.
        return if (position < 2) 0 else 1
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 inflates item_vdp, and every other type inflates item_vdp_bigger.
        return if (viewType == 1) BaseViewHolder(parent, R.layout.item_vdp) else BaseViewHolder(
            parent,
            R.layout.item_vdp_bigger
        )
    }
}
