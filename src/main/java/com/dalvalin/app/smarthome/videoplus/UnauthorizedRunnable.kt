/*
 * Puts the unauthorized message on the activity's overlay bar, if one exists, and then finishes
 * the activity.
 */
package com.dalvalin.app.smarthome.videoplus

import com.dalvalin.R

internal class UnauthorizedRunnable(val listener: CallDisconnectHandler) : Runnable {
    override fun run() {
        listener.activity.showMessage(listener.activity.getString(R.string.unauthorized))
        listener.activity.finish()
    }
}
