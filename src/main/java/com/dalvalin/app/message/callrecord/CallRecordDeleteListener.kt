/*
 * Handles a tap on a row's delete button by closing that row's swipe menu and then forwarding the
 * bound position to the adapter's clickListener, which does the deleting. With no listener set,
 * only the menu closes.
 */
package com.dalvalin.app.message.callrecord

import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.SwipeLayout

class CallRecordDeleteListener(
    private val adapter: CallRecordAdapter,
    private val holder: BaseViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.itemView.findViewById<SwipeLayout>(R.id.swipeMenu).close()
        adapter.clickListener?.onItemClick(view, position)
    }

}
