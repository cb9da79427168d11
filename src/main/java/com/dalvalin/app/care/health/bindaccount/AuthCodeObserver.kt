/*
 * Handles the reply to a verification code request, hiding the progress bar on every outcome. A
 * "T" result with an 11-character phone starts the presenter's countdown and shows a masked
 * number; an empty phone gets a toast, and anything else shows the server's error message.
 */
package com.dalvalin.app.care.health.bindaccount

import com.dalvalin.R
import com.dalvalin.entity.health.GetAuthCode
import com.dalvalin.utils.LogUtil

class AuthCodeObserver(private val presenter: BindAccountPresenterImpl) : io.reactivex.observers.DisposableObserver<GetAuthCode>() {
    override fun onComplete() {
        LogUtil.debug("onComplete")
        presenter.view.showProgress(false)
    }

    override fun onError(e: Throwable) {
        presenter.view.showProgress(false)
        presenter.view.showToast(R.string.network_state)
    }

    override fun onNext(t: GetAuthCode) {
        val view = presenter.view
        view.showProgress(false)
        LogUtil.debug(t.toString())
        val phoneNum = t.responseData.phoneNumber
        if (t.result == "T" && phoneNum.length == 11) {

            presenter.countDownTimer.start()
            // Replaces indices 3 to 6 inclusive, e.g. 13800001234 becomes 138****1234.
            val maskedPhone = phoneNum.replaceRange(3..6, "****")
            val message = String.format(view.getStringRes(R.string.auth_code_sent), maskedPhone)
            view.showMessage(message)
        } else if (phoneNum.isEmpty()) {
            view.showToast(R.string.no_associate_phone)

        } else {
            view.showMessage(t.errorMsg)

        }


    }
}
