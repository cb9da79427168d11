/*
 * Relays a view holder's long click to the adapter's long-click listener, which is read at click
 * time; nothing happens when it is null.
 */
package com.dalvalin.ui

import android.view.View

class AdapterLongClickForwarder internal constructor(private val adapter: BaseAdapter<*>): BaseViewHolder.ViewHolderLongClickListener {
    override fun onItemLongClick(view: View, position: Int) {
        adapter.longClickListener?.onItemLongClick(view, position)
    }

}
