/*
 * Validates the phone and password form and logs in with two requests. login sends only the phone
 * number to "hds.api.user.loginintend" and passes the typed password to PasswordFetchObserver.
 * requestLogin then sends the phone with the hashed password to "hds.api.user.newlogin" and
 * reports to LoginObserver. Both requests are tagged with the class name, so cancelRequests can
 * drop them together. digest turns a string into the uppercase hex of its hash and Base64-encodes
 * that text.
 */
package com.dalvalin.app.login

import android.util.Base64
import android.widget.EditText
import com.dalvalin.R
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.NetUtils
import com.dalvalin.utils.PhoneValidator
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class LoginPresenter(target: Any) : ContextHolder<LoginView>(target), LoginMarker {
    internal val tag = "LoginPresenter"
    internal val userManager = AccountManager.getInstance()


    /**
     * Hides the loading indicator and removes the requests registered under this class name, the
     * same tag login and requestLogin use.
     */
    fun cancelRequests() {
        target.showLoading(false)
        RetrofitClient.removeClass(javaClass.name)
    }

    fun login(phone: EditText, pw: EditText) {
        val phoneNumber = phone.text.toString()
        val passWord = pw.text.toString()
        // The checks run in order: empty fields, then phone format, then network. Only the first
        // failing check is shown as an error, and no request is sent.
        if (phoneNumber.isNotEmpty() && passWord.isNotEmpty()) {
            if (PhoneValidator.isValid(phoneNumber)) {
                if (NetUtils.isNetworkAvailable(mContext)) {
                    // Only the username goes into this first request. The password stays in
                    // memory, held by the observer.
                    val requestJSON = JSONObject()
                    requestJSON.put("username", phoneNumber)
                    val requestStr = requestJSON.toString()
                    RetrofitClient.requestAndSubscribe("hds.api.user.loginintend", requestStr, javaClass.name, PasswordFetchObserver(this, passWord, phoneNumber))
                } else {
                    target.showError(mContext.getString(R.string.network_state))
                }
            } else {
                target.showError(mContext.getString(R.string.enter_correct_phone_number))
            }
        } else {
            target.showError(mContext.getString(R.string.phonenumber_password_null))
        }
    }

    /**
     * md5 is the hashed value sent as userpwd, and the plain password only reaches LoginObserver.
     * The log line prints the phone but replaces the hash with asterisks.
     */
    internal fun requestLogin(phone: String, password: String, md5: String) {
        var requestStr: String? = null
        requestStr = "{\"username\":\"" + phone + "\",\"userpwd\":\"" + md5 + "\"}"
        LogUtil.debugWithTag(tag, "requestStr:{\"username\":\"$phone\",\"userpwd\":\"***\"}")
        RetrofitClient.requestAndSubscribe("hds.api.user.newlogin", requestStr, javaClass.name, LoginObserver(this, phone, password))
    }

    fun digest(source: String, algorithm: String): String {
        var messageDigest: MessageDigest? = null
        try {
            messageDigest = MessageDigest.getInstance(algorithm)
            val digest = messageDigest!!.digest(source.toByteArray(charset("UTF-8")))
            var value: String
            val sb = StringBuilder()
            for (b in digest) {
                // Masking with 0xff turns a signed byte into 0..255, so byte -1 becomes 255, which
                // is "ff". Single digits get a leading zero: byte 10 gives "a", then "0a", then
                // "0A" after uppercasing.
                value = Integer.toHexString(0xff and b.toInt())
                if (value.length == 1) {
                    value = "0$value"
                }
                sb.append(value.uppercase())
            }
            value = sb.toString()
            // The uppercase hex text is Base64-encoded without line breaks. For example, a 16-byte
            // digest gives 32 hex characters and then 44 Base64 characters.
            return String(Base64.encode(value.toByteArray(), Base64.NO_WRAP), charset("UTF-8"))

        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Huh, MD5 should be supported?", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("Huh, UTF-8 should be supported?", e)
        }
    }

}
