/*
 * Handles the login response. On a "T" result it resets DeviceConfig, saves the login info, and
 * stores the account with or without its password depending on the checkbox. It then marks the
 * login type and exit state and posts navigation to the main screen after 500 ms. Any other result
 * shows an error.
 */
package com.dalvalin.app.login

import android.os.Handler
import com.dalvalin.R
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

internal class LoginObserver(
    val presenter: LoginPresenter,
    internal val phone: String,
    internal val password: String
) : DisposableObserver<String>() {
    override fun onComplete() {
        LogUtil.debugWithTag(presenter.tag, "complete")
    }

    override fun onNext(value: String) {
        LogUtil.debugWithTag(presenter.tag, "response:" + value)

        try {
            val jsonObject = JSONObject(value)

            // A parse failure or a missing "result" key is caught below and shows the result-error
            // message.
            if (jsonObject.getString("result") == "T") {
                DeviceConfig.getInstance().reset()
                DeviceConfig.getInstance().saveLoginInfo(1, jsonObject)
                // The checkbox is read when the response arrives, not when login was pressed.
                if (presenter.target.isPasswordRemembered()) {
                    presenter.userManager.addAccount(AccountManager.Account(phone, password, "1"))
                } else {
                    presenter.userManager.addAccount(AccountManager.Account(phone, "", "0"))
                }
                presenter.userManager.setLoginType(0)
                presenter.userManager.setExited(false)
                // navigate to the main screen after a short delay
                Handler().postDelayed(NavigateToMainRunnable(this), 500)
            } else {
                presenter.target.showError(presenter.mContext.getString(R.string.ac_or_pw_err))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            presenter.target.showError(presenter.mContext.getString(R.string.login_result_error))
        }
    }

    override fun onError(e: Throwable) {
        LogUtil.errorWithTag(presenter.tag, e.toString())
        presenter.target.showError(presenter.mContext.getString(R.string.network_state))
    }
}
