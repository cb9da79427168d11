/*
 * Lists BindDeviceInfoItem entries in item_vdp rows. Each row shows the item's displayname and the
 * same camera drawable; click handling is added through setOnItemClickListener by the hosting
 * fragment.
 */
package com.dalvalin.app.device2

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.BindDeviceInfoItem
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

class DeviceAdapter(context: Context) : BaseAdapter<BindDeviceInfoItem>(context) {
    public override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_vdp)
    }

    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    public override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.findView(R.id.textView) as TextView).text = itemsInternal[position].displayname
        (holder.findView(R.id.imageView) as ImageView).setImageResource(R.drawable.camera)
    }
}
