/*
 * Binds property messages to rows that show the message, release time and title, plus an unread
 * marker. Each row gets listeners for deleting and for opening, and both capture the item and
 * position as they were at bind time.
 */
package com.dalvalin.app.message.property

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvalin.R
import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.ui.BaseViewHolder

class PropertyAdapter(
    context: Context
) : BaseAdapter<PropertyMsgItem>(context) {

    override fun getItemCount(): Int {
        return itemsInternal.size
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent, R.layout.item_property)
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        val item = itemsInternal[position]
        holder.itemView.findViewById<TextView>(R.id.property_msg).text = item.propertyMessage
        holder.itemView.findViewById<TextView>(R.id.property_date).text = item.releaseTime
        holder.itemView.findViewById<TextView>(R.id.property_title).text = item.messageTitle
        val state = item.state
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imageView6)
        // Only state 1 hides the marker. New messages arrive with state 0, so they show the marker
        // until they are opened.
        if (state == 1) {
            imageView.visibility = View.INVISIBLE
        } else {
            imageView.visibility =  View.VISIBLE
        }
        holder.itemView.findViewById<LinearLayout>(R.id.delete)
            .setOnClickListener(PropertyDeleteListener(this, holder, position, item))
        // Tapping the content marks the message as read, then passes the tap on to the adapter's
        // clickListener with the bound position.
        holder.itemView.findViewById<ConstraintLayout>(R.id.content)
            .setOnClickListener(PropertyItemClickListener(this, imageView, item, position))
    }

}
