/*
 * Binds call records to rows that show the time, a resolved device name and a call state, and
 * wires up each row's delete button. The name is looked up first in the device list, then in the
 * pending device list, and finally falls back to the record's own sipName.
 */
package com.dalvalin.app.message.callrecord

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.DeviceConfig

class CallRecordAdapter(
    context: Context
) : BaseAdapter<CallRecordEntity>(context) {

    private val deviceManager = DeviceConfig.getInstance()

    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.time).text = itemsInternal[position].date
        holder.itemView.findViewById<TextView>(R.id.name).text = getDisplayName(itemsInternal[position])
        // callType 0 and 1 take precedence over isAnswer, and only other types check isAnswer. For
        // example, callType 2 with isAnswer 0 shows unanswered, and with isAnswer 1 shows
        // answered.
        if (itemsInternal[position].callType == 0) {
            holder.itemView.findViewById<TextView>(R.id.state)
                .setText(R.string.monitoring)
        } else if (itemsInternal[position].callType == 1) {
            holder.itemView.findViewById<TextView>(R.id.state)
                .setText(R.string.call_out)
        } else if (itemsInternal[position].isAnswer == 1) {
            holder.itemView.findViewById<TextView>(R.id.state).setText(R.string.answered)
        } else {
            holder.itemView.findViewById<TextView>(R.id.state).setText(R.string.unanswered)
        }
        // The listener captures position at bind time, and that value is what reaches the delete
        // handler.
        holder.itemView.findViewById<LinearLayout>(R.id.delete)
            .setOnClickListener(CallRecordDeleteListener(this, holder, position))
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_record)
    }

    private fun getDisplayName(entity: CallRecordEntity): String {
        // Returns the displayname of the first current device whose sipnum contains the record's
        // sipName. The loop returns on its first pass, and a null displayname makes !! throw.
        return deviceManager.getDevices().filter {
            it.sipnum.contains(entity.sipName)
        }.let {
            for (item in it) {
                return item.displayname!!
            }
            val device = deviceManager.getPendingDevices().find {
                it.sipnum.contains(entity.sipName)
            }
            if (device != null) {
                return device.displayname!!
            }
            return entity.sipName
        }
    }

}
