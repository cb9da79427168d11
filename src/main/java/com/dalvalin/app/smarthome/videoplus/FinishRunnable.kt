/*
 * Finishes the monitor activity held by the disconnect handler, with no message.
 */
package com.dalvalin.app.smarthome.videoplus

internal class FinishRunnable(val listener: CallDisconnectHandler) : Runnable {
    override fun run() {
        listener.activity.finish()
    }
}
