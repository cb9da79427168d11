package com.dalvalin.utils

/**
 * Does nothing beyond logging when it is constructed.
 */
class RegSipCallListener {
    init {
        LogUtil.debugWithTag("PjSipManager", "init RegSipCallListener")
    }
}
