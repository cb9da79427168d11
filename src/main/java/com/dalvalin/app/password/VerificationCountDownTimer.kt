/*
 * Drives the code button's countdown and re-enables the button when time runs out.
 */
package com.dalvalin.app.password

import android.os.CountDownTimer
import com.dalvalin.R

internal class VerificationCountDownTimer(private val presenter: ForgetPasswordPresenter,
                                          millisInFuture: Long,
                                          countDownInterval: Long) : CountDownTimer(millisInFuture,
        countDownInterval) {
    /**
     * Clearing codeSent here makes resetPassword refuse until a new code is requested.
     */
    override fun onFinish() {
        presenter.target.setVerificationText(presenter.mContext.getString(R.string.get_verification_code))
        presenter.target.setVerificationEnabled(true)
        presenter.codeSent = false
    }

    /**
     * Decrements before showing, so the preset 61 first appears as "60 S".
     */
    override fun onTick(millisUntilFinished: Long) {
        presenter.countdownSeconds--
        presenter.target.setVerificationText(presenter.countdownSeconds.toString() + " S")
    }

}
