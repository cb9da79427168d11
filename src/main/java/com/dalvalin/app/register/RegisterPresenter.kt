/*
 * Checks the registration form and drives two network requests through RetrofitClient, both tagged
 * with this class's name. One is an SMS code request answered by VerificationCodeObserver; the
 * other is a register request answered by RegisterObserver. A code request sets codeValid and
 * disables the button. Its observer starts the countdown on success, while a failure or the end of
 * the countdown clears codeValid, which register requires. The registering flag blocks repeated
 * submits while a register request is open.
 */
package com.dalvalin.app.register

import com.dalvalin.R
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.NetUtils
import com.dalvalin.utils.PhoneValidator
import com.dalvalin.utils.RetrofitClient
import android.widget.EditText
import org.json.JSONObject

class RegisterPresenter(host: Any) : ContextHolder<RegisterView>(host), RegisterContract {
    /**
     * 60000 ms in steps of 1000 ms, so the code button counts down for one minute.
     */
    val countdownTimer = VerificationCountdownTimer(this, 60000, 1000)
    var countdownSeconds = 0
    /**
     * Set to idlePhase by a code request and to registeringPhase by register.
     */
    private var phase = 0

    private val idlePhase = 0
    private val registeringPhase = 1

    var registering = false
    var codeValid = false

    fun release() {
        RetrofitClient.removeClass(javaClass.name)
        countdownTimer.cancel()
    }

    fun requestVerificationCode(phone: EditText, password: EditText) {
        val phoneStr = phone.text.toString().trim()
        if (phoneStr.isEmpty() || !PhoneValidator.isValid(phoneStr)) {
            target.showMessageDialog(mContext.getString(R.string.enter_correct_phone_number))
            return
        }

        val passwordStr = password.text.toString()
        // A password must have 6 to 16 characters; 5 or 17 is rejected here already, before a code
        // is requested.
        if (6 > passwordStr.length || 16 < passwordStr.length) {
            target.showMessageDialog(mContext.getString(R.string.password_length_hint))
            return
        }

        // With a network available, the button is disabled and codeValid is set before any reply
        // arrives; VerificationCodeObserver undoes both if the request fails.
        if (NetUtils.isNetworkAvailable(mContext)) {
            phase = idlePhase
            target.setVerificationCodeEnabled(false)
            // Each tick decrements before display, so starting at 61 makes the first label read 60
            // S.
            countdownSeconds = 61
            codeValid = true
            RetrofitClient.requestAndSubscribe("hds.api.getSmsVcode", JSONObject().put("phone", phoneStr).toString(), javaClass.name, VerificationCodeObserver(this))
        } else {
            target.showMessageDialog(mContext.getString(R.string.network_state))
        }
    }

    fun register(nickname: EditText, phone: EditText, password: EditText, code: EditText) {
        // Ignores the tap while a register request is open, and also after a successful one.
        if (registering) {
            return
        }
        // Checks run in this order, and the first failure shows its dialog and stops. For example,
        // a nickname of only spaces trims to empty and reports nickname_null.
        val nicknameStr = nickname.text.toString().trim()
        if (nicknameStr.isEmpty()) {
            target.showMessageDialog(mContext.getString(R.string.nickname_null))
            return
        }

        val phoneStr = phone.text.toString().trim()
        if (phoneStr.isEmpty() || !PhoneValidator.isValid(phoneStr)) {
            target.showMessageDialog(mContext.getString(R.string.enter_correct_phone_number))
            return
        }

        // Here the password is trimmed, then held to the same 6 to 16 characters as when
        // requesting a code.
        val passwordStr = password.text.toString().trim()
        // An empty password gets password_null rather than the length hint.
        if (passwordStr.isEmpty()) {
            target.showMessageDialog(mContext.getString(R.string.password_null))
            return
        }
        if (6 > passwordStr.length || 16 < passwordStr.length) {
            target.showMessageDialog(mContext.getString(R.string.password_length_hint))
            return
        }

        val verificationCode = code.text.toString().trim()
        if (verificationCode.isEmpty()) {
            target.showMessageDialog(mContext.getString(R.string.verification_code_null))
            return
        }

        if (!target.isAgreementChecked()) {
            target.showMessageDialog(mContext.getString(R.string.plz_accept_agreement))
            return
        }

        // False if no code was requested, the request failed or the countdown ran out, so a code
        // typed after the minute ends is refused.
        if (!codeValid) {
            target.showMessageDialog(mContext.getString(R.string.verification_code_novalid))
            return
        }

        registering = true
        target.showHint(mContext.getString(R.string.registering))
        phase = registeringPhase
        // Sends the phone as username and the trimmed password as userpwd.
        RetrofitClient.requestAndSubscribe("hds.api.user.regist", JSONObject().put("vcode", verificationCode).put("username", phoneStr).put("userpwd", passwordStr).put("nickname", nicknameStr).toString(), javaClass.name, RegisterObserver(this))
    }
}
