package com.dalvalin.app.care.health

/**
 * Actions the health fragment requests from its presenter.
 */
interface HealthPresenter {
    fun loadAccounts()
    fun refresh()
    fun verifyAuthCode(cusId: String, code: String)
    fun destroy()
}
