/*
 * Removes the clicked row's position from the account manager's list and the adapter's names, then
 * redraws the drop-down.
 */
package com.dalvalin.app.login

import android.view.View

internal class AccountDeleteListener(internal  val adapter: AccountAdapter, internal  val position: Int) :
        View.OnClickListener {
    override fun onClick(view: View) {
        adapter.accountConfig.getAccountList().removeAt(position)
        adapter.mArrayList.removeAt(position)
        adapter.notifyDataSetChanged()
    }
}
