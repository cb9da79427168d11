/*
 * Manages the app's notifications. It creates the foreground and call channels, builds the
 * foreground-service notification, shows incoming SIP calls with a 30-second auto-cancel timer,
 * and opens screens for push messages based on their extras or businessCode. notificationId holds
 * the id of the latest call notification, and NotificationTimer reads it to cancel that
 * notification when the timer ends. Ids of wakeup pushes that arrive in the background are queued
 * in pendingWakeupIds until cancelAllNotifications clears them.
 */
package com.dalvalin.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cn.jpush.android.api.NotificationMessage
import com.garvitor.sipsdk.SipApCallPeer
import com.dalvalin.App
import com.dalvalin.R
import com.dalvalin.app.main.MainActivity
import com.dalvalin.app.message.property.PropertyActivity
import com.dalvalin.app.message.security.SecurityActivity
import com.dalvalin.app.smarthome.videoplus.MonitorActivity
import org.json.JSONObject
import java.util.ArrayList

object NotificationHelper {
    /**
     * Starts at 66666; each incoming call replaces it with a seconds timestamp, and only this
     * object can set it.
     */
    var notificationId = 66666
        private set

    /**
     * Ids of wakeup push notifications that arrived while the app was in the background.
     */
    private val pendingWakeupIds = ArrayList<Int>()

    // 通知管理器
    val notificationManager = App.INSTANCE.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // 通知超时计时器
    private val timeoutTimer = NotificationTimer(30 * 1000, 1000)

    /**
     * Channels exist only from Android O, so older versions skip this; creating the same channel
     * id again does not add a second channel.
     */
    private fun createForegroundChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val application = App.INSTANCE
            val name = application.getString(R.string.sip_channel_name)
            val description = application.getString(R.string.sip_channel_description)
            val channel = NotificationChannel("SIP FOREGROUND", name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun createCallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val application = App.INSTANCE
            val name = application.getString(R.string.call_notification)
            val description = application.getString(R.string.call_notification_description)
            // Addresses the sound by resource name, while showIncomingCall uses the numeric R.raw
            // id; both URI forms resolve to the raw resource.
            val soundUri = Uri.parse("android.resource://" + application.packageName + "/raw/ringtone_long")
            val debugPath = soundUri.toString()
            LogUtil.debugWithTag("铃声路径：",debugPath)
            val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

            // Once a channel exists, the system keeps its sound and vibration, so changes here do
            // not reach devices that already have this id.
            val channel = NotificationChannel("SIP CALL Notifications", name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            channel.setSound(soundUri, audioAttributes)
            // Alternates off and on times in ms (200 ms pause, 400 ms vibrate): 16 pairs, 9600 ms
            // in total.
            channel.vibrationPattern = longArrayOf(200, 400, 200, 400, 200, 400, 200, 400, 200, 400,
                    200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400,
                    200, 400)

            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildForegroundNotification(): Notification {
        val application = App.INSTANCE
        val notificationBuilder = NotificationCompat.Builder(application, "SIP FOREGROUND")
        notificationBuilder.setContentTitle(application.getString(R.string.notification_foreground_title))
        notificationBuilder.setContentText(application.getString(R.string.notification_foreground_content))
        notificationBuilder.setSmallIcon(R.mipmap.icon)
        notificationBuilder.setContentIntent(PendingIntent.getActivity(application, 0, Intent(application, MainActivity::class.java), 0))
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        notificationBuilder.setAutoCancel(true)
        createForegroundChannel()
        return notificationBuilder.build()
    }

    fun disableNotificationCheck() {
        val editor = PreferenceHelper.getInstance().getEditor()
        editor.putBoolean("run_notification_check", false).commit()
    }

    /**
     * On O and above, returns false if the app's notifications are off or any of its channels has
     * importance NONE; below O, only the app-level switch counts.
     */
    val isNotificationEnabled: Boolean
        get() {
            val application = App.INSTANCE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (!manager.areNotificationsEnabled()) {
                    return false
                }
                // One blocked channel is enough to return false, even if all others are on.
                for (channel in manager.notificationChannels) {
                    if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                        return false
                    }
                }
            } else {
                val manager = NotificationManagerCompat.from(application)
                return manager.areNotificationsEnabled()
            }

            return true
        }


    fun cancelAllNotifications() {
        // Cancels the current call notification and every queued wakeup id, then empties the
        // queue.
        notificationManager.cancel(notificationId)
        for (notificationId in pendingWakeupIds) {
            notificationManager.cancel(notificationId)
        }
        pendingWakeupIds.clear()
    }

    fun isNotificationCheckEnabled(): Boolean {
        return PreferenceHelper.getInstance().getPreferences().getBoolean("run_notification_check", true)
    }

    /* 处理传递进来的消息Intent */
    fun extractMessageExtra(intent: Intent): String? {
        // Returns the data URI as a string if there is one, otherwise the JMessageExtra extra,
        // otherwise null; any exception is logged and also gives null.
        try {
            // 优先检测是否为DeepLink
            val data = intent.data
            if (data != null) {
                return data.toString()
            }

            // 检测是否存在附加数据
            val extras = intent.extras
            if (extras != null) {
                val extra = extras.getString("JMessageExtra")
                if (extra != null) {
                    return extra
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e.message.toString())
        }

        return null
    }

    /* 通知接收到时执行 */
    fun onNotificationReceived(message: NotificationMessage) {
        // Only wakeup messages are handled: in the foreground they are cancelled at once; in the
        // background their ids are queued for cancelAllNotifications.
        val extras = message.notificationExtras

        if (extras.contains("wakeup")) {
            if (App.INSTANCE.foreground) {
                NotificationHelper.notificationManager.cancel(message.notificationId)
            } else {
                pendingWakeupIds.add(message.notificationId)
            }
        }
    }

    /**
     * Parses n_extras.businessCode and n_content. A missing key makes getJSONObject or getString
     * throw JSONException, which is not caught here.
     */
    fun openMessageFromJson(context: Context,jsonStr: String){
        LogUtil.debugWithTag("openNativeMessage",jsonStr)
        val json = JSONObject(jsonStr)
        val businessCode = json.getJSONObject("n_extras").getString("businessCode")
        val content = json.getString("n_content")

        val i: Intent
        // Checks run in the order property, alarm, wakeup, so a code containing more than one of
        // these words takes the first match; any other code opens SecurityActivity with CLEAR_TOP.
        if (businessCode.contains("propertyInfo")) {
            i = Intent(context, PropertyActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        } else if (businessCode.contains("alarmInfo")) {
            i = Intent(context, SecurityActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        } else if (businessCode.contains("wakeup")) {
            LogUtil.debugWithTag("Jpush", "Msg From Jpush" + content)
        } else {
            i = Intent(context, SecurityActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(i)
        }
    }


    /* 打开通知中传递的消息对应的Activity */
    fun openNotificationMessage(context: Context, message: NotificationMessage) {
        // Routes like openMessageFromJson but on the notification's extras; here a wakeup message
        // opens MainActivity with CLEAR_TOP and clears all pending notifications.
        val content = message.notificationContent
        val extras = message.notificationExtras

        val i: Intent
        if (extras.contains("propertyInfo")) {
            i = Intent(context, PropertyActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        } else if (extras.contains("alarmInfo")) {
            i = Intent(context, SecurityActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        } else if (extras.contains("wakeup")) {
            LogUtil.debugWithTag("Jpush", "Msg From Jpush" + content)
            // 重启应用
            i = Intent(context, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(i)
            cancelAllNotifications()
        } else {
            i = Intent(context, SecurityActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(i)
        }
    }

    /**
     * Finds a display name for the caller and stores the caller as the config's SIP number, which
     * DoorController later reads. It then posts a full-screen call notification that opens
     * MonitorActivity, first cancelling any earlier call notification and its timer.
     */
    fun showIncomingCall(peer: SipApCallPeer) {
        val application = App.INSTANCE
        val uri = peer.callUri
        val bindDevice = DeviceConfig.getInstance().getDevices().find { it.sipnum == uri}
        // Falls back to the raw call URI when no bound device has that sipnum.
        val displayName = bindDevice?.displayname ?: uri
        val notificationIntent = Intent(application, MonitorActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.putExtra("PHONESTATE", 35)
        notificationIntent.putExtra("ACTION_FROM_SERVICE", 40)
        notificationIntent.putExtra("PHONNUMBER", uri)
        LogUtil.debugWithTag("setSipNum", uri)
        DeviceConfig.getInstance().setSipNumber(uri)
        // Request code 1 keeps this apart from the foreground notification's PendingIntent (code
        // 0); FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(application, 1, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT)

        // 创建通知铃声
        val soundUri = Uri.parse("android.resource://" + application.packageName + "/" + R.raw.ringtone_long)

        // 创建构造器
        val channelId = "SIP CALL Notifications"
        val builder = NotificationCompat.Builder(application, channelId)

        builder.setContentTitle(application.getString(R.string.new_call_incoming))
        builder.setSmallIcon(R.mipmap.icon)
        builder.setContentText(displayName)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setCategory("call")
        builder.setFullScreenIntent(pendingIntent, true)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // Vibration and sound set on the builder apply only below O; from O the channel's settings
        // are used.
        builder.setVibrate(longArrayOf(200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400))
        builder.setSound(soundUri)

        createCallChannel()

        // Cancels with the old id before it is replaced below, so at most one call notification
        // stays on screen.
        notificationManager.cancel(NotificationHelper.notificationId)
        timeoutTimer.cancel()

        // Uses Unix time in seconds, e.g. 5000500 ms gives 5000; two calls in the same second
        // share one id.
        notificationId = (System.currentTimeMillis() / 1000).toInt()
        notificationManager.notify(NotificationHelper.notificationId, builder.build())
        // Started after the id is updated, because onFinish cancels whatever notificationId holds
        // after 30 s.
        timeoutTimer.start()
    }
}
