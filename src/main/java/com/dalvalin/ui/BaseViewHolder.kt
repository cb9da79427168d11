/*
 * ViewHolder base that inflates its own layout, caches view lookups by id, and turns item view
 * clicks and long clicks into position-based callbacks. Each setter stores its callback and
 * installs an inner listener on itemView that reports layoutPosition when the event fires.
 */
package com.dalvalin.ui

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The parent supplies the layout params, but attachToRoot is false because RecyclerView attaches
 * item views itself.
 */
open class BaseViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)) {

    /**
     * Lookups are cached per holder, and a SparseArray keys them by int id without boxing.
     */
    private val views = SparseArray<View>()

    private var clickListener: ViewHolderClickListener? = null
    private var longClickListener: ViewHolderLongClickListener? = null

    interface ViewHolderClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface ViewHolderLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T: View> findView(id: Int): T {
        // A cache miss calls findViewById and stores the result. The cast is unchecked, so asking
        // for the wrong view type throws a ClassCastException where the caller uses the result.
        var view = views[id]
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setItemClickListener(listener: ViewHolderClickListener) {
        clickListener = listener
        itemView.setOnClickListener(ItemClickListener())
    }

    fun setItemLongClickListener(listener: ViewHolderLongClickListener) {
        longClickListener = listener
        itemView.setOnLongClickListener(ItemLongClickListener())
    }

    private inner class ItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // layoutPosition is read at click time, so it reflects the row currently shown, and it
            // can be RecyclerView.NO_POSITION during a layout pass.
            clickListener?.onItemClick(view, layoutPosition)
        }
    }

    inner class ItemLongClickListener : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // Returning true consumes the long press so no click follows; false leaves the view to
            // its default handling.
            if (longClickListener != null) {
                longClickListener!!.onItemLongClick(view, layoutPosition)
                return true
            }
            return false
        }
    }

}
