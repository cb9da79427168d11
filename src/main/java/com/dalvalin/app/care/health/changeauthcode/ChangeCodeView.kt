/*
 * Calls the presenter makes back into the change-auth-code screen; setPresenter is how the
 * presenter attaches itself.
 */
package com.dalvalin.app.care.health.changeauthcode

interface ChangeCodeView {
    fun setPresenter(presenter: ChangeCodePresenter)
    fun showMessage(msg: String)
    fun showToast(resId: Int)
    fun getStringRes(resId: Int): String
    fun setButtonEnabled(enabled: Boolean)
}
