/*
 * First step of login. It reads the server's password suffix and encryption type, digests the
 * password with the suffix appended, and asks the presenter to send the login request with the
 * digest.
 */
package com.dalvalin.app.login

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

internal class PasswordFetchObserver(
    val presenter: LoginPresenter,
    internal val password: String,
    internal val phone: String
) : DisposableObserver<String>() {
    override fun onComplete() {
        LogUtil.debugWithTag(presenter.tag, "complete")
    }

    override fun onStart() {
        super.onStart()
        // Loading starts when the subscription begins, and each failure path turns it off through
        // showError.
        presenter.target.showLoading(true)
    }

    override fun onNext(value: String) {
        val jsonObject = JSONObject(value)
        if (jsonObject.getString("result") == "T") {
            var pwdSuffix = jsonObject.getJSONObject("responseData").getString("pwdSuffix")
            val encType = jsonObject.getJSONObject("responseData").getString("encryptType")
            // The suffix goes after the password. For example, "abc123" with suffix "x9" gives
            // "abc123x9" to digest.
            pwdSuffix = password + pwdSuffix
            val secPwd = presenter.digest(pwdSuffix, encType)
            presenter.requestLogin(phone, password, secPwd)
        } else {
            presenter.target.showError(presenter.mContext.getString(R.string.ac_or_pw_err))
        }
    }

    override fun onError(e: Throwable) {
        presenter.target.showError(presenter.mContext.getString(R.string.network_state))
    }
}
