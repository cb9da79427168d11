/*
 * Binds cached and fetched security alerts to swipeable rows. An unread marker shows unless state
 * is 1. Tapping a row marks it read both on screen and in the DAO. The delete action removes the
 * row, closes its swipe menu and deletes the stored record. Both actions look up the record by its
 * time string.
 */
package com.dalvalin.app.message.security

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvalin.R
import com.dalvalin.entity.SecurityItem
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder
import com.dalvalin.utils.SwipeLayout
import com.dalvalin.utils.database.SecurityMsgDao

class SecurityAdapter(context: Context):BaseAdapter<SecurityItem>(context) {
    /**
     * A separate DAO instance from the presenter's, used only for row deletes and state updates.
     */
    private val store = SecurityMsgDao();
    override fun getItemCount(): Int {
        return  itemsInternal.size
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_security)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val security = itemsInternal[position]
        holder.findView<TextView>(R.id.title).text = security.title
        holder.findView<TextView>(R.id.security).text = security.msg
        holder.findView<TextView>(R.id.date).text = security.time
        val stateImage = holder.findView<ImageView>(R.id.state)

        // State 1 means read. Any other value shows the marker, such as the 0 given to newly
        // fetched alerts.
        if(security.state == 1)
            stateImage.visibility = View.INVISIBLE
        else
            stateImage.visibility = View.VISIBLE

        holder.findView<LinearLayout>(R.id.delete).setOnClickListener{
            val swipeLayout = holder.findView<SwipeLayout>(R.id.swipeMenu)
            removeItem(position)
            swipeLayout.close()
            // The time string is the only key passed to the store, so all rows sharing that time
            // are targeted.
            store.deleteByTime(security.time)
        }
        holder.findView<ConstraintLayout>(R.id.content).setOnClickListener {
            // The item in the list is marked read too, so a rebind keeps the marker hidden.
            stateImage.visibility = View.INVISIBLE
            security.state = 1
            store.updateState(security.time, 1)
        }
    }
}
