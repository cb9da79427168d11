/*
 * Receives JPush notification callbacks. When a notification arrives, it logs the message, posts a
 * PushMessageEvent on the default EventBus and then hands the message to NotificationHelper. When
 * the user opens a notification, it passes the context and message to NotificationHelper.
 */
package com.dalvalin.receiver

import android.content.Context
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.PushMessageEvent
import com.dalvalin.utils.NotificationHelper
import org.greenrobot.eventbus.EventBus

class MyJPushMessageReceiver : JPushMessageReceiver() {
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        LogUtil.debugWithTag("MyJPushMessageReceiver", "onNotifyMessageArrived:$message")
        EventBus.getDefault().post(PushMessageEvent())
        NotificationHelper.onNotificationReceived(message)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        LogUtil.debugWithTag("MyJPushMessageReceiver", "NotificationMessage:$message")
        NotificationHelper.openNotificationMessage(context, message)
    }

}
