/*
 * Generic RecyclerView adapter base that owns the item list and leaves creating and binding view
 * holders to subclasses. Each mutator changes the list and then notifies RecyclerView. On every
 * bind, holders whose root view is not a SwipeLayout get forwarders. These route taps back through
 * the adapter's listener fields.
 */
package com.dalvalin.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.SwipeLayout

abstract class BaseAdapter<M>(val context: Context): RecyclerView.Adapter<BaseViewHolder>() {

    private var items: ArrayList<M> = arrayListOf()
    /**
     * Both getters return the live backing list, not a copy, so changing it directly skips the
     * notify calls.
     */
    val dataList: ArrayList<M>
        get() = items
    protected val itemsInternal: ArrayList<M>
        get() = items

    /**
     * The forwarders read this at click time, so a listener set later also applies to rows that
     * are already bound.
     */
    internal var clickListener: OnItemClickListener? = null
        private set
    internal var longClickListener: OnItemLongClickListener? = null
        private set

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder

    abstract fun bindItemViewHolder(holder: BaseViewHolder, position: Int)

    fun setData(data: ArrayList<M>) {
        LogUtil.debugWithTag("listData", "$data")
        // Copied first, so passing dataList itself back does not empty it.
        val copy = ArrayList(data)
        this.items.clear()
        this.items.addAll(copy)
        notifyDataSetChanged()
    }

    fun addItem(item: M) {
        items.add(item)
        notifyDataSetChanged()
    }

    /**
     * position must be in 0 until the list size, or removeAt throws. The rows from position to the
     * end are then rebound so their positions refresh; for example, removing position 1 from 5
     * items leaves itemCount 4 and notifies the range (1, 3).
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount-position)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Forwarders are reattached on every bind, and the long-click one only while longClickListener
     * is non-null. SwipeLayout rows get none, so the adapter listeners never fire for them.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
        val view = holder.itemView
        if (view is SwipeLayout) {
            // do nothing
        } else {
            holder.setItemClickListener(AdapterClickForwarder(this))
            if (longClickListener != null) {
                holder.setItemLongClickListener(AdapterLongClickForwarder(this))
            }
        }
    }

}
