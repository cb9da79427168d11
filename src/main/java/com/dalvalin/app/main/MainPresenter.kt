/*
 * Presenter behind MainView that keeps the local property and security message stores in step with
 * the server, tracks unread counts and handles the push alias and device unbinding. It registers
 * on EventBus when it is constructed, so detach must be called to unregister it and to drop
 * pending Retrofit requests tagged with the class name. refreshAll recounts unread messages and,
 * when an app id is stored, fetches property messages. PropertyMsgSubscriber then refreshes the
 * unread state and chains loadSecurityAlerts, and SecurityMsgSubscriber refreshes again after it
 * saves. The subscribers write through the public store fields.
 */
package com.dalvalin.app.main

import android.widget.Button
import cn.jpush.android.api.JPushInterface
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.SipManager
import com.dalvalin.utils.IntHolder
import com.dalvalin.utils.DeviceBoundEvent
import com.dalvalin.utils.PushMessageEvent
import com.dalvalin.utils.UnreadStateEvent
import com.dalvalin.utils.database.CallRecordDao
import com.dalvalin.utils.database.PropertyMsgDao
import com.dalvalin.utils.database.SecurityMsgDao
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainPresenter(host: Any) : ContextHolder<MainView>(host), PresenterContract{
    val logTag = "MainPresenter"
    val statusRegistered = 1
    val statusFailed = 3
    val statusCleared = 2
    /**
     * Shared DeviceConfig singleton. An empty mAppId here turns off message fetching and alias
     * changes.
     */
    val prefs: DeviceConfig = DeviceConfig.getInstance()
    val propertyMsgStore: PropertyMsgDao = PropertyMsgDao()
    val securityMsgStore: SecurityMsgDao = SecurityMsgDao()
    val callRecordStore: CallRecordDao = CallRecordDao()
    var statusRegistering = 0
        private set

    /**
     * Event delivery starts as soon as the presenter exists, and it lasts until detach unregisters
     * it.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * POSTING mode runs on whatever thread posted the bind event. The view is updated, the SIP
     * service is stopped and the push alias is set for the newly bound app id.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onDeviceBound(event: DeviceBoundEvent) {
        LogUtil.debug("new device binded")
        target.showAccountInfo()
        SipManager.stopSipService(mContext)
        setAlias()
    }

    /**
     * Any push message triggers a full refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkMsgStateByJPush(event: PushMessageEvent) {
        refreshAll()
    }


    /**
     * The integer carried by the event is passed straight to the view as the SIP status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSipStatus(event: IntHolder) {
        target.updateSipStatus(event.value)
    }

    /**
     * Nothing happens when no serial id is stored. Otherwise the button stays disabled until
     * UnbindSubscriber re-enables it on any outcome.
     */
    fun unbindDevice(bindBt: Button) {
        val serialId = prefs.mSerialId
        LogUtil.debugWithTag("SerialId:", serialId)
        if (!serialId.isEmpty()) {
            bindBt.isEnabled = false
            val request = JSONObject().put("serialId", serialId).toString()
            RetrofitClient.requestAndSubscribe("hds.api.app.unbind", request, javaClass.name, UnbindSubscriber(this, bindBt))
        }
    }

    fun clearStoredMessages() {
        val appId = prefs.mAppId
        // Requires at least one account. The first account's username selects which call records
        // are deleted.
        val username = AccountManager.getInstance().getAccountList()[0].getUsername()
        securityMsgStore.deleteByAppId(appId)
        propertyMsgStore.deleteByAppId(appId)
        callRecordStore.deleteByPhone(username)
        refreshAll()
    }

    /**
     * Synchronized on the presenter, so overlapping calls start their refresh one at a time. Only
     * sending the request is guarded; the response arrives later in the subscriber.
     */
    @Synchronized
    fun refreshAll() {
        refreshUnreadState()
        val appId = prefs.mAppId
        if (!appId.isEmpty()) {
            requestPropertyMessages()
        }
    }

    /**
     * Cancels requests tagged with this class name and stops event delivery. Call this when the
     * view goes away.
     */
    fun detach() {
        RetrofitClient.removeClass(javaClass.name)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Saves both counts to prefs and posts UnreadStateEvent for other listeners. It returns true
     * when the sum is positive, for example 0 property and 2 security messages give true.
     */
    fun refreshUnreadState(): Boolean {
        val unreadProperty = propertyMsgStore.countUnread()
        val unreadSecurity = securityMsgStore.countUnread()
        prefs.unreadPropertyCount = unreadProperty
        prefs.unreadSecurityCount = unreadSecurity
        EventBus.getDefault().post(UnreadStateEvent())
        val hasUnread = unreadProperty + unreadSecurity > 0
        target.showUnreadBadge(hasUnread)
        return hasUnread
    }

    private fun requestPropertyMessages() {
        val appId = prefs.mAppId
        if (appId.isEmpty()) return
        val communityId = DeviceConfig.getInstance().mCommId
        // The stored property message time is sent as releaseTime, together with the community id.
        val lastDate = prefs.getPropertyMsgTime()
        LogUtil.debugWithTag(logTag, lastDate)
        val request = JSONObject().put("communityId", communityId)
                .put("releaseTime", lastDate)
                .toString()
        RetrofitClient.requestAndSubscribe("hds.api.getPropertyMessage.new", request, javaClass.name, PropertyMsgSubscriber(this, appId))
    }

    /**
     * Called from PropertyMsgSubscriber.onComplete. The stored security message time is sent as
     * submitTime, together with the app id.
     */
    fun loadSecurityAlerts() {
        val appId = prefs.mAppId
        if (appId.isEmpty()) return
        val lastDate = DeviceConfig.getInstance().getSecurityMsgTime()
        val communityId = DeviceConfig.getInstance().mCommId
        val request = JSONObject().put("communityId", communityId)
                .put("appId", appId)
                .put("submitTime", lastDate)
                .toString()
        RetrofitClient.requestAndSubscribe("hds.api.alert.list.new", request, javaClass.name, SecurityMsgSubscriber(this, appId))
    }

    /**
     * The check uses mAppId, while the alias registered is getStoredAppId(), with sequence 0.
     */
    fun setAlias() {
        if (!prefs.mAppId.isEmpty()) {
            JPushInterface.setAlias(mContext, 0, prefs.getStoredAppId())
        }
    }

    /**
     * Only runs while an app id is stored, so callers invoke it before prefs are reset.
     */
    fun deleteAlias() {
        if (!prefs.mAppId.isEmpty()) {
            JPushInterface.deleteAlias(mContext, 0)
        }
    }
}
