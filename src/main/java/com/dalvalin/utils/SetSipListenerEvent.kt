/*
 * Empty class whose constructor writes one debug log line for every instance created.
 */
package com.dalvalin.utils

class SetSipListenerEvent {
    init {
        LogUtil.debugWithTag("PjSipManager", "init RegSipCallListener")
    }
}
