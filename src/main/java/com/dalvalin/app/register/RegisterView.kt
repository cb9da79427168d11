/*
 * Callbacks through which the presenter, its observers and the countdown timer update the register
 * screen.
 */
package com.dalvalin.app.register

interface RegisterView {
    fun showMessageDialog(msg: String)
    fun showHint(msg: String)
    fun setVerificationCodeText(msg: String)
    fun setVerificationCodeEnabled(enabled: Boolean)
    fun isAgreementChecked(): Boolean
}
