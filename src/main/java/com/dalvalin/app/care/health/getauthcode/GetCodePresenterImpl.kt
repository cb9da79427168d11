/*
 * Checks the entered ID-card number and posts the auth-code request. GetCodeSubscriber receives
 * the response and reports back through the view.
 */
package com.dalvalin.app.care.health.getauthcode

import com.dalvalin.R
import com.dalvalin.utils.RetrofitClient
import org.json.JSONObject

class GetCodePresenterImpl(private val codeView: GetCodeView) : GetCodePresenter {

    /**
     * Registers with the view at construction, so creating this object connects both sides.
     */
    init {
        codeView.setPresenter(this)
    }

    fun getView(): GetCodeView = codeView

    override fun requestCode(idCard: String) {
        // 身份证规则校验
        if (idCard.length != 18) {
            // Only the length is checked, so any 18 characters are sent.
            val message = codeView.getStringById(R.string.enter_correct_id)
            codeView.showMessage(message)
        } else {
            codeView.showProgress(true)
            // 校验通过 获取授权码
            val jsonObject = JSONObject()
            jsonObject.put("IdCard", idCard)
            val methodName = "xk.health.data.get.authcode"
            // Disposes any earlier request under the same method name first.
            RetrofitClient.disposeMethod(methodName)
            val disposable = RetrofitClient
                    .apiService
                    .postAuthCode(RetrofitClient.buildParams(methodName, jsonObject.toString()))
                    .compose(RetrofitClient.getSchedulerTransformer())
                    .subscribeWith(GetCodeSubscriber(this))
            // Stored under this class name, the key destroy passes to removeClass.
            RetrofitClient.addDisposable(javaClass.name, methodName, disposable)
        }
    }

    override fun destroy() {
        RetrofitClient.removeClass(javaClass.name)
    }
}
