/*
 * Handles the SMS code request's reply. A "T" result starts the presenter's countdown. Any other
 * result, or an error, clears codeValid, re-enables the code button with its normal label and
 * shows the failure dialog.
 */
package com.dalvalin.app.register

import com.dalvalin.R
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class VerificationCodeObserver(val presenter: RegisterPresenter) : DisposableObserver<String>() {
    override fun onComplete() {
    }

    override fun onNext(t: String) {
        val resp = JSONObject(t)
        // The button was disabled when the request was sent, so a failure must re-enable it or no
        // new code can be requested.
        if (resp.getString("result") != "T") {
            presenter.codeValid = false
            presenter.target.setVerificationCodeEnabled(true)
            presenter.target.setVerificationCodeText(presenter.mContext.getString(R.string.get_verification_code))
            presenter.target.showMessageDialog(presenter.mContext.getString(R.string.get_verification_code_fail))
        } else {
            presenter.countdownTimer.start()
        }
    }

    override fun onError(e: Throwable) {
        presenter.codeValid = false
        presenter.target.setVerificationCodeEnabled(true)
        presenter.target.setVerificationCodeText(presenter.mContext.getString(R.string.get_verification_code))
        presenter.target.showMessageDialog(presenter.mContext.getString(R.string.get_verification_code_fail))
    }
}
