/*
 * Relays a view holder's item click to the adapter's click listener, which is read at click time;
 * nothing happens when it is null.
 */
package com.dalvalin.ui

import android.view.View

class AdapterClickForwarder internal constructor(private val adapter: BaseAdapter<*>): BaseViewHolder.ViewHolderClickListener {
    override fun onItemClick(view: View, position: Int) {
        adapter.clickListener?.onItemClick(view, position)
    }

}
