/*
 * Receives the auth-code response and hides the progress first in every callback. It then shows a
 * success dialog with a masked phone, a no-phone notice, or the server's error text.
 */
package com.dalvalin.app.care.health.getauthcode

import com.dalvalin.R
import com.dalvalin.entity.health.GetAuthCode
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class GetCodeSubscriber(private val presenter: GetCodePresenterImpl) : DisposableObserver<GetAuthCode>() {
    override fun onNext(t: GetAuthCode) {
        presenter.getView().showProgress(false)
        LogUtil.debug(t.toString())
        // 对返回结果进行判断
        val phoneNumber = t.responseData.phoneNumber
        // Success needs result "T" and an 11-character phone. Any other outcome with an empty
        // phone gets the no-phone notice, and the rest show errorMsg.
        if (t.result == "T" && phoneNumber.length == 11) {
            // 成功
            val maskedPhone = phoneNumber.replaceRange(3, 7, "****")
            val message = String.format(presenter.getView().getStringById(R.string.auth_code_sent), maskedPhone)
            presenter.getView().showMessage(message)
        } else if (phoneNumber.isEmpty()) {
            // 没有关联手机号
            presenter.getView().showToast(R.string.no_associate_phone)
        } else {
            // 失败
            presenter.getView().showMessage(t.errorMsg)
        }

    }

    /**
     * Errors hide progress and show the network failure.
     */
    override fun onError(e: Throwable) {
        presenter.getView().showProgress(false)
        presenter.getView().showToast(R.string.network_state)
    }

    override fun onComplete() {
        LogUtil.debug("onComplete")
        // Hides progress here as well, for streams that complete without calling onNext.
        presenter.getView().showProgress(false)
    }
}
