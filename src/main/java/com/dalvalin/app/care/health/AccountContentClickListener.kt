/*
 * Forwards a tap on a row's content area to the adapter's clickListener with the row's position;
 * it does nothing when no listener is set.
 */
package com.dalvalin.app.care.health

import android.view.View

internal class AccountContentClickListener(private val adapter: AccountAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (null != adapter.clickListener) {
            adapter.clickListener!!.onItemClick(v!!, position)
        }
    }
}
