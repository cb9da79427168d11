/*
 * Presenter for the bound-device screen: it loads the device list through RetrofitClient, keeps
 * the SIP watcher service running and places calls. Construction registers it on the EventBus and
 * hands the adapter to the view, so detachView must be called to unregister it and drop its
 * requests. A DeviceBoundEvent reloads the list and refreshes SIP, and a DeviceUnboundEvent
 * empties the adapter. An IntHolder event updates the SIP status that makeCall checks. The adapter
 * and deviceManager are shared with BindDeviceObserver, which fills them when the list arrives.
 */
package com.dalvalin.app.device2

import android.content.Context
import android.content.Intent
import com.garvitor.service.PjSipService
import com.dalvalin.R
import com.dalvalin.service.PjWatcherService
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.IntHolder
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.DeviceBoundEvent
import com.dalvalin.utils.DeviceUnboundEvent
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.SipManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DeviceBindPresenter (private val context: Context, private val view: DeviceView) : DevicePresenter {
    /**
     * Holds the last value from an IntHolder event and starts at 0. makeCall treats only 1 as
     * online.
     */
    private var sipStatus = 0
    internal val deviceManager = DeviceConfig.getInstance()
    internal val adapter =  DeviceAdapter(context)
    init {
        EventBus.getDefault().register(this)
        view.setAdapter(adapter)
    }
    private fun startWatcherService(){
        LogUtil.debug("startPjWatcherService")
        val intent = Intent(context, PjWatcherService::class.java)
        context.startService(intent)
    }

    /**
     * Both this handler and refreshDevice run for each DeviceBoundEvent: this one restarts SIP,
     * the other reloads devices.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun bindDevice(event: DeviceBoundEvent) {
        LogUtil.debug("new device binded")
        refreshSipService()
    }

    /**
     * An empty stored app id shows the empty state and sends no request. Otherwise the empty state
     * is cleared before the reply arrives, and BindDeviceObserver fills the adapter later.
     */
    fun loadBoundDevices() {
        try {
            val appid = deviceManager.getStoredAppId()
            if (appid.isNotEmpty()) {
                view.setEmptyState(false)
                val refreshJson = JSONObject().put("appId", appid).toString()
                // Tagged with this class name so that detachView can remove it through
                // RetrofitClient.removeClass.
                RetrofitClient.requestAndSubscribe("hds.api.user.bind.door.device", refreshJson, javaClass.name, BindDeviceObserver(this))
            } else {
                view.setEmptyState(true)
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * Only the adapter is emptied here; the lists in DeviceConfig stay until the next reload.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun clearView(event: DeviceUnboundEvent) {
        adapter.clearItems()
    }

    /**
     * POSTING runs this on the thread that posted the event, so the request is started from that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshDevice(event: DeviceBoundEvent) {
        LogUtil.debug("refresh device")
        loadBoundDevices()
    }

    /**
     * MAIN delivers on the main thread, so sipStatus is always written there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSipStatus(event: IntHolder) {
        sipStatus = event.value
    }

    /**
     * A call goes out only when PjSipService is ready and sipStatus is 1. The number is stored in
     * DeviceConfig before dialing.
     */
    fun makeCall(account: String, index: Int) {
        LogUtil.debug("call out$account")
        if (PjSipService.isready()) {
            if (sipStatus == 1) {
                deviceManager.setSipNumber(account)
                PjSipService.instance().MakeCall(account, true)
            } else {
                view.showMessage(R.string.tv_not_online)
            }
        } else {
            LogUtil.debug("PjSipService.is not ready")
            view.showMessage(R.string.sip_not_ready)
        }
    }

    fun detachView() {
        EventBus.getDefault().unregister(this)
        RetrofitClient.removeClass(javaClass.name)
    }

    /**
     * Does nothing without an app id. When SIP is not registered, the watcher service is stopped
     * and, if the view is active, started again.
     */
    fun refreshSipService() {
        if (deviceManager.mAppId.isNotEmpty()) {
            if (!SipManager.registered) {
                val stopIntent = Intent(context,
                        PjWatcherService::class.java)
                context.stopService(stopIntent)
                if (view.isViewActive()) {
                    startWatcherService()
                }
            } else if (SipManager.registered && PjSipService.isready()) {
                // A last registration state value of 1 returns early without refreshing.
                if (PjSipService.instance().LastRegistrationState().IntegerValue() == 1) {
                    return
                }
                PjSipService.instance().refreshRegistration()
            } else if (!PjSipService.isready()) {
                SipManager.registered = false
                view.showMessage(R.string.sip_not_ready)
            }
        }
    }
}
