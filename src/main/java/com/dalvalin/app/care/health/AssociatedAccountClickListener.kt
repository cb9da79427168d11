/*
 * Routes clicks on an associated-account row by the clicked view's id. The delete button opens the
 * delete dialog and the avatar opens account info. Any other view serializes the row's whole bean
 * with Gson and opens its report list.
 */
package com.dalvalin.app.care.health

import android.view.View
import com.google.gson.Gson
import com.dalvalin.R
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.utils.LogUtil

class AssociatedAccountClickListener(private val presenter: AccountHealthPresenter) :
    BaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // position indexes the adapter's dataList directly.
        val bean = presenter.adapter.dataList[position]
        val customerID = bean.customerID
        val userIcon = bean.UserIcon
        when(view.id) {
            R.id.delete -> presenter.healthView.showDeleteAccountDialog(customerID)
            R.id.accountImage -> presenter.healthView.openAccountInfo(customerID, userIcon)
            else -> {
                val gson = Gson()
                val customerJson = gson.toJson(bean)
                LogUtil.debug(customerJson)
                presenter.healthView.openReportList(customerJson)
            }
        }
    }
}
