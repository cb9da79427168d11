/*
 * Runs a foreground service that ties the SIP stack to the app. Each start re-posts a heartbeat
 * task on its handler. BoolValue events turn SIP registration on or off, and a SetSipListenerEvent
 * attaches one shared listener to PjSipService. The listener turns SIP callbacks into UI or
 * events. An incoming call shows a notification when the app is in the background, or opens
 * MonitorActivity directly when it is in the foreground. Registration outcomes are re-posted as
 * IntHolder codes. EventBus registration lasts from onCreate to onDestroy, so events reach the
 * service only while it exists.
 */
package com.dalvalin.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.garvitor.service.PjSipService
import com.garvitor.sipsdk.SipApCallPeer
import com.garvitor.sipsdk.SipCallDisConnectListener
import com.garvitor.sipsdk.SipIncomingListener
import com.garvitor.sipsdk.SipOutgoingListener
import com.garvitor.sipsdk.SipRegisterListener
import com.dalvalin.App
import com.dalvalin.app.smarthome.videoplus.MonitorActivity
import com.dalvalin.utils.BoolValue
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.IntHolder
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.SetSipListenerEvent
import com.dalvalin.utils.SipManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PjWatcherService : Service() {
    private val tag = "PjSipManager"

    /**
     * DeviceConfig singleton. An incoming call stores the caller's URI here before MonitorActivity
     * opens.
     */
    val callManager = DeviceConfig.getInstance()
    /**
     * One listener instance serves the incoming, outgoing, register and disconnect callbacks. It
     * is created in onCreate before EventBus registration, so regSipListener never sees it
     * uninitialised.
     */
    private lateinit var sipListener: PjSipListener
    lateinit var handler: Handler
    lateinit var heartbeatRunnable: Runnable

    /**
     * POSTING runs this on the poster's thread. true starts the SIP service with the application
     * context. false only unregisters the account.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun changeSipReg(sipReg: BoolValue) {
        if (sipReg.value) {
            SipManager.startSipService(applicationContext)
        } else
            SipManager.unregisterSipAccount()
    }

    /**
     * Meant only to be started, not bound: any bind attempt throws.
     */
    override fun onBind(intent: Intent?): IBinder {
        LogUtil.error("onBind")
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        sipListener = PjSipListener(this)
        EventBus.getDefault().register(this)
        // A Handler built without a looper uses the creating thread's looper, which is the main
        // thread here because onCreate runs there.
        handler = Handler()
        heartbeatRunnable = PjWatcherTask(this)
        NotificationHelper.createCallChannel()

        LogUtil.debugWithTag(tag, "PjWatcherService start")
    }

    override fun onDestroy() {
        LogUtil.debugWithTag(tag, "onDestroy")
        EventBus.getDefault().unregister(this)

        // Removes the foreground notification and drops any pending heartbeat post, so
        // PjWatcherTask does not run after the service is gone.
        stopForeground(true)
        handler.removeCallbacks(heartbeatRunnable)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.debugWithTag(tag, "startCommand" + startId)
        // Removing before posting leaves at most one pending heartbeat, however many times the
        // service is started.
        handler.removeCallbacks(heartbeatRunnable)
        handler.post(heartbeatRunnable)
        val notification = NotificationHelper.buildForegroundNotification()
        startForeground(1, notification)

        // Returns the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * The listener is attached only when this event arrives. Posting the event again just sets the
     * same object on all four slots.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun regSipListener(regSipCallListener: SetSipListenerEvent) {
        LogUtil.debugWithTag(tag, "add SipListener")
        PjSipService.instance().setSipIncomingListener(sipListener)
        PjSipService.instance().setSipOutgoingListener(sipListener)
        PjSipService.instance().setSipRegisterListener(sipListener)
        PjSipService.instance().setSipCallDisConnectListener(sipListener)
    }

    private inner class PjSipListener(private val context: Context) : SipIncomingListener,
        SipOutgoingListener,
        SipRegisterListener, SipCallDisConnectListener {

        private val tag = "PjSipManager"

        init {
            LogUtil.debugWithTag(tag, "init SipListener")
        }

        override fun onCallDisConnect(callId: Int) {
            LogUtil.debugWithTag(tag, "onCallDisConnect")
            NotificationHelper.cancelAllNotifications()
        }

        override fun onCallIncoming(peer: SipApCallPeer) {

            // The foreground flag picks the path. In the background the user only gets a
            // notification, and the call URI is not stored in callManager.
            if (!App.INSTANCE.foreground) {
                NotificationHelper.showIncomingCall(peer)
            } else {
                val phoneNum = peer.callUri
                LogUtil.debug("onCallIncoming----peer.callUri:" + peer.callUri)
                val intent = Intent(context, MonitorActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Incoming calls carry PHONESTATE 35 and outgoing calls 36. Both send
                // ACTION_FROM_SERVICE 40.
                intent.putExtra("PHONESTATE", 35)
                intent.putExtra("ACTION_FROM_SERVICE", 40)
                intent.putExtra("PHONNUMBER", phoneNum)
                LogUtil.debugWithTag("setSipNum", phoneNum)
                callManager.setSipNumber(phoneNum)
                context.startActivity(intent)

            }

        }

        /**
         * peer may be null, so its status is read with a safe call. MonitorActivity is opened for
         * every outgoing call.
         */
        override fun onCallOutgoing(peer: SipApCallPeer?) {
            LogUtil.debugWithTag(tag, "onCallOutgoing")
            val code = peer?.status
            val intent = Intent(context, MonitorActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("PHONESTATE", 36)
            intent.putExtra("ACTION_FROM_SERVICE", code)
            intent.putExtra("ACTION_FROM_SERVICE", 40)
            context.startActivity(intent)
        }

        /**
         * Registration states map to IntHolder codes: 0 progress, 1 success, 2 cleared, 3 failed.
         * errorCode, state and info are only logged.
         */
        override fun OnRegisterationFailed(errorCode: Int, state: Int, info: String?) {
            LogUtil.debugWithTag(tag, errorCode.toString() + "——OnRegisterationFailed")
            EventBus.getDefault().post(IntHolder(3))
        }

        override fun OnRegistrationCleared(errorCode: Int) {
            LogUtil.debugWithTag(tag, errorCode.toString() + "——OnRegistrationCleared");
            EventBus.getDefault().post(IntHolder(2));

        }

        override fun OnRegistrationProgress(errorCode: Int) {
            LogUtil.debugWithTag(tag, errorCode.toString() + "——OnRegistrationProgress");
            EventBus.getDefault().post(IntHolder(0));

        }

        override fun OnRegistrationSuccess(errorCode: Int) {
            LogUtil.debugWithTag(tag, errorCode.toString() + "——OnRegistrationSuccess");
            EventBus.getDefault().post(IntHolder(1));

        }
    }
}
