package com.dalvalin.app.login

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import e.a.g.c_2
import org.json.JSONObject

internal class PasswordFetchObserver(
    val presenter: LoginPresenter,
    internal val phone: String,
    internal val password: String
) : c_2<String>() {
    override fun onComplete() {
        LogUtil.debugWithTag(presenter.tag, "complete")
    }

    override fun a() {
        super.a()
        presenter.view.showLoading(true)
    }

    override fun onNext(value: String) {
        val jsonObject = JSONObject(value)
        if (jsonObject.getString("result") == "T") {
            var pwdSuffix = jsonObject.getJSONObject("responseData").getString("pwdSuffix")
            val encType = jsonObject.getJSONObject("responseData").getString("encryptType")
            pwdSuffix = phone + pwdSuffix
            val secPwd = presenter.digest(pwdSuffix, encType)
            presenter.doLogin(password, phone, secPwd)
        }
    }

    override fun onError(e: Throwable) {
        presenter.view.showError(presenter.context.getString(R.string.network_state))
    }
}
