/*
 * Reacts to a SIP call disconnect reported with a status code. It marks the monitor activity as
 * exiting, then schedules a runnable on the activity's handler that is chosen by that code. Each
 * of the seven listed status codes gets its own runnable, posted 1.5 seconds later; any other code
 * posts FinishRunnable at once.
 */
package com.dalvalin.app.smarthome.videoplus

import com.garvitor.sipsdk.SipCallDisConnectListener
import com.dalvalin.utils.LogUtil
import org.pjsip.pjsua2.pjsip_status_code

internal class CallDisconnectHandler(val activity: MonitorActivity) : SipCallDisConnectListener {
    override fun onCallDisConnect(code: Int) {
        LogUtil.debugWithTag("CallDisConnect", code.toString())

        // This is set before anything is scheduled, so the activity is already flagged as exiting
        // while a delayed runnable waits.
        activity.setExiting(true)

        // swigValue() turns each pjsua2 enum constant into the int that the code is compared with.
        // Each runnable receives this handler, and through it the activity.
        when (code) {
            pjsip_status_code.PJSIP_SC_UNAUTHORIZED.swigValue() -> activity.handler.postDelayed(
                UnauthorizedRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_NOT_FOUND.swigValue() -> activity.handler.postDelayed(
                DeviceNotFoundRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_FORBIDDEN.swigValue() -> activity.handler.postDelayed(
                ForbiddenRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT.swigValue() -> activity.handler.postDelayed(
                RequestTimeoutRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_BUSY_HERE.swigValue() -> activity.handler.postDelayed(
                BusyHereRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE.swigValue() -> activity.handler.postDelayed(
                ServiceUnavailableRunnable(this),
                1500
            )

            pjsip_status_code.PJSIP_SC_SERVER_TIMEOUT.swigValue() -> activity.handler.postDelayed(
                ServerTimeoutRunnable(this),
                1500
            )

            else -> activity.handler.post(FinishRunnable(this))
        }
    }
}
