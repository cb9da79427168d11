/*
 * Closes the row's swipe menu immediately, then forwards the delete button view and the row
 * position to the adapter's clickListener, which sees the delete button's id.
 */
package com.dalvalin.app.care.health

import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.SwipeLayout

internal class DeleteAccountClickListener(private val adapter: AccountAdapter, private val holder: BaseViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (holder.findView(R.id.swipeMenu) as SwipeLayout).quickClose()
        if (null != adapter.clickListener) {
            adapter.clickListener!!.onItemClick(v!!, position)
        }
    }
}
