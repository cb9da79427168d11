/*
 * Ends the talk screen on hang-up: flags the activity as exiting, hangs up via DoorController,
 * posts MonitorClosedEvent, then finishes the hosting activity.
 */
package com.dalvalin.app.smarthome.videoplus

import android.view.View
import com.dalvalin.utils.DoorController
import com.dalvalin.utils.MonitorClosedEvent
import org.greenrobot.eventbus.EventBus

internal class HangupClickListener(private val fragment: MonitorTalkFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.activity as MonitorActivity).setExiting(true)

        DoorController.hangUp()
        EventBus.getDefault().post(MonitorClosedEvent())

        fragment.activity?.finish()
    }

}
