package com.dalvalin.app.care.health

import android.content.Context

/**
 * Callbacks the health presenter uses to update the account list screen.
 */
interface HealthView {
    fun getContext3(): Context
    fun showMessage(message: String)
    fun setRefreshing(refreshing: Boolean)
    fun showEmptyMessage(emptyDataTip: String)
    fun hideProgress()
    fun showErrorMessage(serverError: String)
    fun setAdapter(accountAdapter: AccountAdapter)
    fun setPresenter(userAccountsPresenter: HealthPresenter)
    fun showAuthResult(resultText: String, result: String)
}
