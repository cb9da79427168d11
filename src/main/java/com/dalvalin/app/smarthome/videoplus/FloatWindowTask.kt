package com.dalvalin.app.smarthome.videoplus

import android.os.Build
import android.provider.Settings

internal class FloatWindowTask(private val activity: MonitorActivity) : Runnable {
    override fun run() {
        // Only shows the float window while the activity is not visible and overlays are allowed.
        if (!activity.visible && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity))) {
            activity.addFloatWindow()
        }
    }
}
