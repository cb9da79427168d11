/*
 * Opens the detail screen for the message at the clicked position, taken from the presenter's
 * adapter. Its text is passed under the key that PropertyDetailActivity reads, and the presenter's
 * context starts the activity.
 */
package com.dalvalin.app.message.property

import android.content.Intent
import android.view.View
import com.dalvalin.ui.BaseAdapter

class PropertyItemOpenListener(
    private val presenter: PropertyPresenter
) : BaseAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        val item = presenter.adapter.dataList[position]
        val msg = item.propertyMessage
        val intent = Intent(presenter.mContext, PropertyDetailActivity::class.java)
        intent.putExtra("PropertyDetail", msg)
        presenter.mContext.startActivity(intent)
    }
}
