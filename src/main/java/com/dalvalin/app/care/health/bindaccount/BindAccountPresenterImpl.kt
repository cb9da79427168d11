/*
 * Checks user input and sends the auth-code request and the account-binding request through
 * RetrofitClient, handing each response to its own observer that receives this presenter. Every
 * request is registered under this class's name plus its method name. destroy cancels the timer
 * and calls removeClass with that same class name, so the view should call destroy when it goes
 * away.
 */
package com.dalvalin.app.care.health.bindaccount

import com.dalvalin.R
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class BindAccountPresenterImpl(bindView: BindAccountView) :
    BindAccountPresenter {

    val view: BindAccountView
    internal val countDownTimer: AuthCodeCountDownTimer

    init {
        this.view = bindView
        countDownTimer = AuthCodeCountDownTimer(this, 60000L, 1000)
        // The presenter hands itself to the view during construction, before any request can be
        // sent.
        view.setPresenter(this)
    }


    override fun sendAuthCode(idCard: String) {
        // Only the length is checked, so an empty or 17-character value shows the toast and sends
        // nothing, while any 18 characters pass.
        if (idCard.length != 18) {
            view.showToast(R.string.enter_correct_id)
            return
        }
        view.showProgress(true)

        val requestJson = JSONObject()
        requestJson.put("IdCard", idCard)
        val methodName = "xk.health.data.get.authcode"
        RetrofitClient.disposeMethod(methodName)

        val disposable = RetrofitClient.apiService
            .postAuthCode(RetrofitClient.buildParams(methodName, requestJson.toString()))
            .compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(AuthCodeObserver(this))

        RetrofitClient.addDisposable(this.javaClass.name, methodName, disposable)
    }

    override fun destroy() {
        countDownTimer.cancel()

        RetrofitClient.removeClass(this.javaClass.name)
    }

    override fun bindAccount(idCard: String, code: String) {
        if (idCard.length != 18) {
            view.showToast(R.string.id_length_err)
            return
        }
        if (code.length != 4) {
            view.showToast(R.string.auth_code_length_err)
            return
        }
        val methodName = "xk.health.data.add.account"
        RetrofitClient.disposeMethod(methodName)
        val requestJson = JSONObject()
        requestJson.put("IdCard", idCard)
        // The phone number is the username of the first entry in AccountManager's account list, so
        // this call assumes at least one account exists.
        requestJson.put(
            "phoneNumber",
            AccountManager.getInstance().getAccountList()[0].getUsername()
        )
        requestJson.put("authCode", code)
        view.showProgress(true)
        val disposable = RetrofitClient.apiService
            .postAddAccount(RetrofitClient.buildParams(methodName, requestJson.toString()))
            .compose(RetrofitClient.getSchedulerTransformer())
            .subscribeWith(BindAccountObserver(this))
        RetrofitClient.addDisposable(this.javaClass.name, methodName, disposable)
    }
}
