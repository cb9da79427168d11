/*
 * Starts the SIP service only when the SIP name is not empty, then schedules the heartbeat
 * runnable 300000 ms (5 min) later.
 */
package com.dalvalin.service

import com.dalvalin.utils.SipManager

internal class PjWatcherTask(private val service: PjWatcherService) : Runnable {
    override fun run() {
        val sipNumber = service.callManager.mSipName
        if (sipNumber.isNotEmpty()){
            SipManager.startSipService(service.applicationContext)
            service.handler.postDelayed(service.heartbeatRunnable,(5*60*1000).toLong())
        }
    }

}
