/*
 * Counts down on the verification code button. Each tick decrements presenter.countdownSeconds and
 * shows it as "N S". At the end the label and button are restored and codeValid is cleared, so the
 * code expires.
 */
package com.dalvalin.app.register

import android.os.CountDownTimer
import com.dalvalin.R

class VerificationCountdownTimer(val presenter: RegisterPresenter, time: Long, interval: Long) : CountDownTimer(time, interval) {
    override fun onFinish() {
        presenter.target.setVerificationCodeText(presenter.mContext.getString(R.string.get_verification_code))
        presenter.target.setVerificationCodeEnabled(true)
        presenter.codeValid = false
    }

    override fun onTick(millisUntilFinished: Long) {
        presenter.countdownSeconds--
        presenter.target.setVerificationCodeText("${presenter.countdownSeconds} S")
    }

}
