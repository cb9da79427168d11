/*
 * Validates the reset form and sends two server requests: one for an SMS code and one for the
 * password change. It reports the results through the host view. sendVerificationCode disables the
 * code button and sets codeSent; SendCodeObserver then either starts countDownTimer or undoes
 * both, and the timer clears codeSent when it ends. resetPassword refuses to run while
 * resetInProgress is set or before a code has been sent, and ResetPasswordObserver clears that
 * flag.
 */
package com.dalvalin.app.password

import android.widget.EditText
import com.dalvalin.R
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.NetUtils
import com.dalvalin.utils.PhoneValidator
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class ForgetPasswordPresenter(host: Any) : ContextHolder<ForgetPasswordView>(host), ForgetPasswordMarker {
    private val defaultRequestType = 0
    private val resetRequestType = 1
    private var requestType: Int = 0
    /**
     * While this is true, further confirm taps return at once.
     */
    internal var resetInProgress: Boolean = false
    internal var codeSent: Boolean = false
    internal var countdownSeconds: Int = 0
    /**
     * Runs sixty seconds at one tick per second, and is started only after the server accepts the
     * code request.
     */
    internal val countDownTimer = VerificationCountDownTimer(this, 60 * 1000L, 1000)

    fun release() {
        val key = javaClass.name
        RetrofitClient.removeClass(key)
        countDownTimer.cancel()
    }

    fun sendVerificationCode(phone: EditText) {
        val phoneNumber = phone.text.toString().trim()
        if (phoneNumber.isEmpty() || !PhoneValidator.isValid(phoneNumber)) {
            target.showDialog(mContext.getString(R.string.enter_correct_phone_number))
            return
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            target.showDialog(mContext.getString(R.string.network_state))
            return
        }
        requestType = defaultRequestType
        target.setVerificationEnabled(false)
        // one above 60 so that the first tick shows 60
        countdownSeconds = 61
        // Set before any reply arrives, so a confirm tap while the request is still pending
        // already passes the codeSent check.
        codeSent = true
        val json = "{\"phone\":\"" + phoneNumber + "\"}"
        val key = javaClass.name
        RetrofitClient.requestAndSubscribe("hds.api.getSmsVcode", json, key, SendCodeObserver(this))
    }

    fun resetPassword(phone: EditText, password: EditText, passwordNd: EditText, code: EditText) {
        if (resetInProgress) {
            return
        }
        val phoneNumber = phone.text.toString().trim()
        if (phoneNumber.isEmpty() || !PhoneValidator.isValid(phoneNumber)) {
            target.showDialog(mContext.getString(R.string.enter_correct_phone_number))
            return
        }

        // Both entries are trimmed, so "abc123 " counts as six characters and matches "abc123".
        val pw = password.text.toString().trim()
        val newpw = passwordNd.text.toString().trim()

        // Checks stop at the first failure, in this order, so "12345" typed twice fails on length,
        // not on equality.
        if (pw.length == 0 || newpw.length == 0) {
            target.showDialog(mContext.getString(R.string.modefy_password_null))
            return
        }

        if (pw.length < 6) {
            target.showDialog(mContext.getString(R.string.password_length_hint))
            return
        }

        if (newpw != pw) {
            target.showDialog(mContext.getString(R.string.password_equal_no))
            return
        }

        val vcode = code.text.toString().trim()
        if (vcode.length == 0) {
            target.showDialog(mContext.getString(R.string.verification_code_null))
            return
        }

        if (!codeSent) {
            target.showDialog(mContext.getString(R.string.verification_code_novalid))
            return
        }
        // Set only after every check passes, so a rejected form never blocks the next tap.
        resetInProgress = true
        target.showHint(mContext.getString(R.string.modefying_password))
        requestType = resetRequestType
        // userpwd and newuserpwd carry the same text, since the checks above made them equal.
        val jsonKv = JSONObject().put("username", phoneNumber)
                .put("vcode", vcode)
                .put("userpwd", pw)
                .put("newuserpwd", newpw).toString()
        val key = javaClass.name
        RetrofitClient.requestAndSubscribe("hds.api.user.updatepwd", jsonKv, key, ResetPasswordObserver(this))
    }
}
