package com.dalvalin.app.care.health

import android.content.Context

/**
 * The operations a health presenter calls on its screen: context and messages, the refresh
 * indicator, the add and delete dialogs, opening reports or account details, and receiving the
 * adapter and presenter.
 */
interface HealthView {
    fun getViewContext(): Context
    fun showMessage(message: String)
    fun setRefreshing(refreshing: Boolean)
    fun openReportList(customerJson: String)
    fun showAddAccountDialog()
    fun showDeleteAccountDialog(customerId: String)
    fun setAdapter(accountAdapter: AccountAdapter)
    fun setPresenter(presenter: HealthPresenter)
    fun openAccountInfo(customerId: String, userIcon: String)
}
