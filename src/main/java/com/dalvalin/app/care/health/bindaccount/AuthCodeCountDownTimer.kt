/*
 * Counts down after a code is sent: each tick disables the button and shows whole seconds left,
 * e.g. 59400 ms gives "59 S", and finishing re-enables it with the get-code label.
 */
package com.dalvalin.app.care.health.bindaccount

import android.os.CountDownTimer
import com.dalvalin.R

/**
 * 验证码SMS倒计时
 */
class AuthCodeCountDownTimer(private val presenter: BindAccountPresenterImpl, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        presenter.view.setAuthCodeButton(true, presenter.view.getStringRes(R.string.get_auth_code))
    }

    override fun onTick(millisUntilFinished: Long) {
        val msg = "${(millisUntilFinished / 1000).toInt()} S"
        presenter.view.setAuthCodeButton(false, msg)
    }
}
