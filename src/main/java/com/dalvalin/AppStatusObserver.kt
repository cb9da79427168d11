/*
 * Mirrors process start and stop into app state: each event sets App.INSTANCE.foreground and then
 * posts the same value as a BoolValue on the default EventBus.
 */
package com.dalvalin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalvalin.utils.BoolValue
import org.greenrobot.eventbus.EventBus

class AppStatusObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // The flag is set before posting, so subscribers that read it see the new state.
        App.INSTANCE.foreground = false
        EventBus.getDefault().post(BoolValue(false))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        App.INSTANCE.foreground = true
        EventBus.getDefault().post(BoolValue(true))
    }
}
