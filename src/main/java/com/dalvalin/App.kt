/*
 * Application class that, on process start, exposes itself through a static INSTANCE, initializes
 * preferences, the Retrofit client and JPush, unregisters a SIP account if one is registered, and
 * observes the process lifecycle so that foreground tracks whether the app is visible.
 */
package com.dalvalin

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.garvitor.service.PjSipService
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.PreferenceHelper
import com.dalvalin.utils.RetrofitClient

/**
 * Application
 * 用来初始化和保存项目全局信息
 */
class App: MultiDexApplication() {

    /**
     * Kept current by AppStatusObserver, and false until the first process ON_START.
     */
    var foreground: Boolean = false

    companion object {

        lateinit var INSTANCE: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.debug("Application Init")
        INSTANCE = this

        PreferenceHelper.getInstance().init(this)
        PreferenceHelper.getInstance().setFirstRun(false)
        PreferenceHelper.getInstance().setShouldForceRestart(true)

        RetrofitClient.getInstance()

        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        // isready() is checked first, so instance() is reached only once the service reports
        // ready.
        if (PjSipService.isready()) {
            if (PjSipService.instance().IsRegistered()) {
                PjSipService.instance().UnRegisterSipAccount()
            }
        }

        // Registered only after INSTANCE is assigned, because the observer writes
        // App.INSTANCE.foreground.
        val li: LifecycleOwner = ProcessLifecycleOwner.get()
        li.lifecycle.addObserver(AppStatusObserver())
    }
}
