/*
 * Operations the auth-code presenter and subscriber drive: dialogs, progress, resource strings and
 * presenter wiring.
 */
package com.dalvalin.app.care.health.getauthcode

interface GetCodeView {
    fun setPresenter(presenter: GetCodePresenter)
    fun showMessage(msg: String)
    fun showProgress(show: Boolean)
    fun showToast(resId: Int)
    fun getStringById(resId: Int): String
}
