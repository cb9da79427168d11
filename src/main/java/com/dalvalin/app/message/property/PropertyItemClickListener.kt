package com.dalvalin.app.message.property

import android.view.View
import android.widget.ImageView
import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.utils.database.PropertyMsgDao

class PropertyItemClickListener(
    private val adapter: PropertyAdapter,
    private val imageView: ImageView,
    private val item: PropertyMsgItem,
    private val position: Int
) : View.OnClickListener {

    /**
     * Hides the unread marker at once and saves state 1 (read), in the list too, before opening the
     * detail screen.
     */
    override fun onClick(view: View) {
        imageView.visibility = View.INVISIBLE
        item.state = 1
        val releaseTime = item.releaseTime
        PropertyMsgDao().updateState(releaseTime, 1)
        adapter.clickListener?.onItemClick(view, position)
    }

}
