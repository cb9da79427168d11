package com.dalvalin.app.smarthome.videoplus

internal class ConnectionCheckTask(private val activity: MonitorActivity) : Runnable {
    override fun run() {
        // Only shows the float window while the activity is not visible.
        if (!activity.visible) {
            activity.addFloatWindow()
        }
    }
}
