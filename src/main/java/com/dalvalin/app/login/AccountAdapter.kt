/*
 * Supplies the rows of the saved-account drop-down. Each row shows one username from mArrayList
 * and has a delete icon whose listener receives this adapter and the row's position. Rows are
 * recycled through a ViewHolder kept in the view tag, so the two child views are looked up only
 * when a row is first inflated.
 */
package com.dalvalin.app.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.utils.AccountManager

class AccountAdapter(internal val mArrayList: ArrayList<String>, private val mContext: Context) : BaseAdapter() {
    /**
     * AccountDeleteListener removes the same index from this manager's list and from mArrayList,
     * so both lists must keep the same order.
     */
    internal val accountConfig = AccountManager.getInstance()

    override fun getCount(): Int {
        return mArrayList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_account, parent, false)
            val textView =
                    view.findViewById<TextView>(R.id.text1)
            val deleteView =
                    view.findViewById<ImageView>(R.id.delete)
            val tag = ViewHolder(textView, deleteView)
            view.tag = tag
        } else {
            view = convertView
        }

        val tag = view.tag as ViewHolder
        val textView = tag.itemTextView
        val deleteView = tag.delete

        textView.text = mArrayList[position]
        // A new listener is attached on every bind because a recycled row may now show a different
        // position.
        deleteView.setOnClickListener(AccountDeleteListener(this, position))
        return view
    }

    private class ViewHolder(val itemTextView: TextView, val delete: ImageView)

    override fun getItem(position: Int): String {
        return mArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
