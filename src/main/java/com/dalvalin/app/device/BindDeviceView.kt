/*
 * Defines the callbacks a presenter uses to drive the screen: progress, messages, per-level option
 * lists and the verification-code controls.
 */
package com.dalvalin.app.device

import java.util.ArrayList

interface BindDeviceView {

    fun finishPage()
    fun showProgress(show: Boolean)
    fun showError(msg: String)
    fun showMessage(msg: String)
    fun showWheelPicker(levelIndex: Int, list: ArrayList<String>)

    fun setVerifyButtonEnabled(enabled: Boolean)
    fun setVerifyButtonText(text: String)
    fun getVerifyCode(): String
}
