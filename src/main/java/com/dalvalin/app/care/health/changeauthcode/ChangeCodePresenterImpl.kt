/*
 * Validates the change-auth-code form. When every check passes, it disables the button and posts
 * the ID card and both codes through RetrofitClient, and ChangeCodeObserver handles the reply.
 * Constructing the presenter attaches it to the view.
 */
package com.dalvalin.app.care.health.changeauthcode

import com.dalvalin.R
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class ChangeCodePresenterImpl(changeCodeView: ChangeCodeView) : ChangeCodePresenter {
    val view: ChangeCodeView

    init {
        this.view = changeCodeView
        changeCodeView.setPresenter(this)

    }

    override fun destroy() {
        RetrofitClient.removeClass(this.javaClass.name)
    }

    override fun changeAuthCode(idCard: String, previousAuthCode: String, newAuthCode: String, confirmAuthCode: String) {
        // Checks run in order, and the first failure shows one toast and stops. An empty ID gets
        // id_is_empty rather than the length message, and a 17-character ID gets id_length_err.
        if (idCard.isEmpty()) {
            view.showToast(R.string.id_is_empty)
            return
        }
        if (idCard.length != 18) {
            view.showToast(R.string.id_length_err)
            return
        }
        if (previousAuthCode.isEmpty()) {
            view.showToast(R.string.org_auth_code_empty)
            return
        }
        if (previousAuthCode.length != 4) {
            view.showToast(R.string.org_auth_code_length_err)
            return
        }
        if (newAuthCode.isEmpty()) {
            view.showToast(R.string.new_auth_code_empty)
            return
        }
        if (newAuthCode.length != 4) {
            view.showToast(R.string.new_auth_code_length_err)
            return
        }
        // confirmAuthCode is only compared for equality, so its length is covered by the new
        // code's 4-character check.
        if (newAuthCode != confirmAuthCode) {
            view.showToast(R.string.new_auth_code_check_fail)
            return
        }
        // The button stays disabled until ChangeCodeObserver re-enables it on a result, on
        // completion or on an error.
        view.setButtonEnabled(false)
        val jsonObject = JSONObject()
        jsonObject.put("IdCard", idCard)
        jsonObject.put("previousAuthcode", previousAuthCode)
        jsonObject.put("newAuthcode", newAuthCode)

        val method = "xk.health.data.reset.authcode"
        RetrofitClient.disposeMethod(method)

        val disposable = RetrofitClient.apiService.postSimpleResult(RetrofitClient.buildParams(method, jsonObject.toString()))
                .compose(RetrofitClient.getSchedulerTransformer())
                .subscribeWith(ChangeCodeObserver(this))

        RetrofitClient.addDisposable(this.javaClass.name, method, disposable)

    }
}
