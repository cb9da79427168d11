package com.dalvalin.app.login

/**
 * These are the screen operations the login observers call through presenter.target.
 */
interface LoginView {
    fun showLoading(visible: Boolean)
    fun showError(msg: String)
    fun isPasswordRemembered(): Boolean
    fun navigateToMain()
}
