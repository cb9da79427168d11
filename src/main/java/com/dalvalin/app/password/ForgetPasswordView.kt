/*
 * Declares the hint, dialog and code-button callbacks that the presenter calls.
 */
package com.dalvalin.app.password

interface ForgetPasswordView {
    fun showHint(msg: String)
    fun showDialog(message: String)
    fun setVerificationText(text: String)
    fun setVerificationEnabled(enabled: Boolean)
}
