package com.dalvalin.app.care.health

/**
 * The operations the health screen calls on its presenter: load and refresh the account list,
 * delete an account with a customer ID and auth code, and release resources.
 */
interface HealthPresenter {
    fun loadAccounts()
    fun refresh()
    fun deleteAccount(customerId: String, authCode: String)
    fun destroy()
}
