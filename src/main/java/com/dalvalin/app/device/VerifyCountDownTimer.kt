/*
 * Counts down on the verification button: each tick shows whole seconds left, so 59500 ms becomes
 * "59 S", and on finish the get-code label returns and the button is re-enabled.
 */
package com.dalvalin.app.device

import android.os.CountDownTimer
import com.dalvalin.R

class VerifyCountDownTimer(private val presenter: BindDevicePresenter, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval) {
    override fun onFinish() {
        presenter.target.setVerifyButtonText(presenter.mContext.getString(R.string.get_verification_code))
        presenter.target.setVerifyButtonEnabled(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        presenter.target.setVerifyButtonText((millisUntilFinished/1000).toString()+" S")
    }
}
