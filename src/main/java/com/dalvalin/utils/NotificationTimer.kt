/*
 * Counts down and, when it ends, cancels the current call notification; ticks do nothing.
 * NotificationHelper runs it for 30000 ms with 1000 ms ticks.
 */
package com.dalvalin.utils

import android.os.CountDownTimer

class NotificationTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        NotificationHelper.notificationManager.cancel(NotificationHelper.notificationId)
    }

    override fun onTick(millisUntilFinished: Long) {}
}
