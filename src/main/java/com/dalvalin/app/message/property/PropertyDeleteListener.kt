/*
 * Deletes a property message when its row's delete button is tapped. The row is removed from the
 * adapter and the swipe menu is closed, then a new PropertyMsgDao deletes the stored message,
 * using releaseTime as the only key it is given.
 */
package com.dalvalin.app.message.property

import android.view.View
import com.dalvalin.R
import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.SwipeLayout
import com.dalvalin.utils.database.PropertyMsgDao

class PropertyDeleteListener(
    private val adapter: PropertyAdapter,
    private val holder: BaseViewHolder,
    private val position: Int,
    private val item: PropertyMsgItem
) : View.OnClickListener{

    override fun onClick(view: View) {
        holder.itemView.findViewById<SwipeLayout>(R.id.swipeMenu).apply {
            adapter.removeItem(position)
            close()
        }
        val releaseTime = item.releaseTime
        PropertyMsgDao().deleteByTime(releaseTime)
    }

}
