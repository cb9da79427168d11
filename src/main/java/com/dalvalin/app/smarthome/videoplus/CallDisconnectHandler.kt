package com.dalvalin.app.smarthome.videoplus

import com.garvitor.sipsdk.SipCallDisConnectListener
import com.dalvalin.utils.LogUtil

internal class CallDisconnectHandler(val activity: MonitorActivity) : SipCallDisConnectListener {
    override fun onCallDisConnect(code: Int) {
        var msg = ""
        msg += code
        LogUtil.debugWithTag("CallDisConnect", msg)

        // Set before any branch so the activity treats the coming teardown as intentional, even
        // for codes that finish immediately.
        activity.setExiting(true)

        when (code) {
            // Each listed SIP status gets its own runnable, posted after 1500 ms; any other code
            // finishes at once without delay.
            401 -> activity.handler.postDelayed(
                UnauthorizedRunnable(this),
                1500
            )

            404 -> activity.handler.postDelayed(
                DeviceNotFoundRunnable(this),
                1500
            )

            403 -> activity.handler.postDelayed(
                ForbiddenRunnable(this),
                1500
            )

            408 -> activity.handler.postDelayed(
                RequestTimeoutRunnable(this),
                1500
            )

            486 -> activity.handler.postDelayed(
                BusyHereRunnable(this),
                1500
            )

            503 -> activity.handler.postDelayed(
                ServiceUnavailableRunnable(this),
                1500
            )

            504 -> activity.handler.postDelayed(
                ServerTimeoutRunnable(this),
                1500
            )

            else -> activity.handler.post(FinishRunnable(this))
        }
    }
}
