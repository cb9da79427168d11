/*
 * Handles the reply to an SMS code request. A "T" result, compared after trimming, starts the
 * presenter's countdown and leaves the button disabled. Any other result, or a failed request,
 * clears codeSent and restores the button's label and enabled state. It then shows a dialog with
 * the server's error or a fixed failure message.
 */
package com.dalvalin.app.password

import com.dalvalin.R
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

internal class SendCodeObserver(private val presenter: ForgetPasswordPresenter) : DisposableObserver<String>() {

    override fun onNext(value: String) {
        val json = JSONObject(value)
        if (json.getString("result")?.trim() == "T") {
            presenter.countDownTimer.start()
        } else {
            // On a server refusal, as on a network failure, the button is restored and no code
            // counts as sent.
            presenter.codeSent = false
            presenter.target.setVerificationEnabled(true)
            presenter.target.setVerificationText(presenter.mContext.getString(R.string.get_verification_code))
            presenter.target.showDialog(json.getString("errorMsg"))
        }
    }

    override fun onError(e: Throwable) {
        presenter.codeSent = false
        presenter.target.setVerificationEnabled(true)
        presenter.target.setVerificationText(presenter.mContext.getString(R.string.get_verification_code))
        presenter.target.showDialog(presenter.mContext.getString(R.string.get_verification_code_fail))
    }

    /**
     * Nothing happens here: on success the button stays disabled until the timer's onFinish
     * re-enables it.
     */
    override fun onComplete() {

    }
}
