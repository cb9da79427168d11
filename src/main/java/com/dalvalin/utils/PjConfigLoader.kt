/*
 * Loads the SIP service config with the H264 and PCMA codec names, then registers the SIP account,
 * in that order.
 */
package com.dalvalin.utils

import com.garvitor.service.PjSipService

object PjConfigLoader : Runnable {
    override fun run() {
        LogUtil.debugWithTag("PjSipManager", "PjsLoadConfig")
        PjSipService.instance().loadConfig(false, null, null, null, null, "H264", "PCMA")
        SipManager.registerSipAccount()
    }
}
