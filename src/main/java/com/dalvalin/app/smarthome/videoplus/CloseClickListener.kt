/*
 * Closes the waiting screen on tap: flags the activity as exiting, stops the ringtone, hangs up
 * through DoorController, posts MonitorClosedEvent, then finishes the activity.
 */
package com.dalvalin.app.smarthome.videoplus

import android.view.View
import com.dalvalin.utils.DoorController
import com.dalvalin.utils.MonitorClosedEvent
import org.greenrobot.eventbus.EventBus

internal class CloseClickListener(private val fragment: MonitorWaitFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.activity as MonitorActivity).setExiting(true)

        fragment.stopRingtone()
        DoorController.hangUp()
        EventBus.getDefault().post(MonitorClosedEvent())

        fragment.activity?.finish()
    }

}
