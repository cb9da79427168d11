/*
 * Callbacks the binding presenter, its observers and the countdown timer use to update the
 * fragment's screen.
 */
package com.dalvalin.app.care.health.bindaccount

interface BindAccountView {
    fun setPresenter(presenter: BindAccountPresenter)
    fun showMessage(msg: String)
    /**
     * 显示或隐藏进度条
     */
    fun showProgress(show: Boolean)
    fun setAuthCodeButton(enable: Boolean, text: String)
    fun showToast(id: Int)
    fun getStringRes(id: Int): String

}
