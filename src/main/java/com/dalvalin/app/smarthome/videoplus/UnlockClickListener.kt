/*
 * Opens the door through DoorController on tap, passing the application context.
 */
package com.dalvalin.app.smarthome.videoplus

import android.view.View
import com.dalvalin.utils.DoorController

internal class UnlockClickListener(private val fragment: MonitorTalkFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        DoorController.openDoor(fragment.context?.applicationContext)
    }

}
