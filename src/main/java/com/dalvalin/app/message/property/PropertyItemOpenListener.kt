package com.dalvalin.app.message.property

import android.content.Intent
import android.view.View
import com.dalvalin.ui.BaseAdapter

class PropertyItemOpenListener(
    private val presenter: PropertyPresenter
) : BaseAdapter.OnItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        // The message body travels in the "PropertyDetail" extra, the key PropertyDetailActivity
        // reads.
        val item = presenter.getAdapter().getItems()[position]
        val msg = item.propertyMessage
        val intent = Intent(presenter.contextOf(), PropertyDetailActivity::class.java)
        intent.putExtra("PropertyDetail", msg)
        presenter.contextOf().startActivity(intent)
    }
}
