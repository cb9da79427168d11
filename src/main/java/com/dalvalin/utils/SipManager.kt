/*
 * Manages a PjSip account using the credentials stored in DeviceConfig; the shared registered flag
 * records whether a registration has been sent. startSipService starts the SIP service and
 * schedules PjConfigLoader, or registers directly when the service is already ready. Without
 * complete credentials it calls stopSipService instead. registerSipAccount acts only while the app
 * is in the foreground.
 */
package com.dalvalin.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.garvitor.service.PjSipService
import com.dalvalin.App
import com.dalvalin.service.PjWatcherService
import org.greenrobot.eventbus.EventBus

object SipManager {

    var registered :Boolean=false

    /**
     * registered is set before the register call. After that, any call takes the else branch,
     * which posts the last registration state as an IntHolder and refreshes the registration
     * instead of registering again.
     */
    fun registerSipAccount(){
        if(!App.INSTANCE.foreground){
            return
        }

        if(!registered){

            registered = true
            //Register the sip account
            with(DeviceConfig.getInstance()){
                LogUtil.debugWithTag("PjSipManager" +
                                "PjSipService" +
                                ".instance().RegisterSipAccount" +
                                "--", mSipName + mSipServerIp)

                PjSipService.instance().RegisterSipAccount(mSipName, mSipPassword, mSipServerIp,"udp")
                EventBus.getDefault().post(SetSipListenerEvent())
            }


        }else{
            EventBus.getDefault().post(IntHolder(PjSipService.instance().LastRegistrationState().IntegerValue()))
            PjSipService.instance().refreshRegistration()
        }
    }

    /**
     * The server address, name and password must all be non-empty.
     */
    private fun isAccountConfigured():Boolean{
        return DeviceConfig.getInstance().let {
            it.mSipServerIp.isNotEmpty() &&
                    it.mSipName.isNotEmpty() &&
                    it.mSipPassword.isNotEmpty()}
    }

    fun unregisterSipAccount() {
        if (PjSipService.isready() && registered) {
            LogUtil.debugWithTag("PjSipManager", "unRegisterSipAccount")
            PjSipService.instance().UnRegisterSipAccount()
            registered = false
        }
    }

    @Synchronized
    fun startSipService(context: Context) {
        if (isAccountConfigured()) {
            if (!PjSipService.isready()) {
                LogUtil.debugWithTag("PjSipManager", "PjSipService.IsNotReady")
                LogUtil.debugWithTag("PjSipManager", "start PjSipService")
                // This is reset so that the next registerSipAccount call sends a full registration
                // instead of a refresh.
                registered = false
                // The Handler() below binds to the calling thread's Looper, so this method must
                // run on a thread that has one, such as the main thread.
                PjSipService.startService(context.applicationContext)
                //register once the service has had time to start
                Handler().postDelayed(PjConfigLoader, 1000)
            } else {
                LogUtil.debugWithTag("PjSipManager", "PjSipService.isReady")
                registerSipAccount()
            }
        } else {
            stopSipService(context)
        }
    }


    /**
     * Unlike unregisterSipAccount, this also stops PjWatcherService. It does nothing unless the
     * service is ready and an account is registered.
     */
    fun stopSipService(context: Context) {
        if (PjSipService.isready() && registered) {
            LogUtil.debugWithTag("PjSipManager", "unRegisterSipAccount")
            PjSipService.instance().UnRegisterSipAccount()
            registered = false
            context.stopService(Intent(context, PjWatcherService::class.java))
        }
    }
}
