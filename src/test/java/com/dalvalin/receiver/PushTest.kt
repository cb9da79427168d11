/*
 * Sends JPush-style message broadcasts with a business code and an opened flag, and checks what
 * the app does with them. An arriving push refreshes the main screen's unread badge. An opened
 * push starts the screen for its code, and an opened wake-up push leaves no notification. push
 * builds each intent with the action, the app's package as category, id 7 and the extras JSON
 * holding the code.
 */
package com.dalvalin.receiver

import android.app.Notification
import android.content.Intent
import android.view.ViewGroup
import com.dalvalin.Host
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.app.message.property.PropertyActivity
import com.dalvalin.app.message.security.SecurityActivity
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.database.PropertyMsgDao
import com.dalvalin.utils.database.SecurityMsgDao
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun push(code: String, opened: Boolean) = app.sendBroadcast(Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
        .addCategory("com.dalvalin").putExtra("id", 7).putExtra("content", "text")
        .putExtra("extras", "{\"businessCode\":\"$code\"}").putExtra("opened", opened))

    @Test
    fun arrivingPushRefreshesAndOpenedPushRoutesToItsScreen() {
        val main = Host.login()
        // The badge slot is the fourth child of the bottom navigation's menu view.
        val badgeSlot = (main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).getChildAt(0) as ViewGroup).getChildAt(3) as ViewGroup
        // The badge counts as shown while the slot has 3 children; the wait also lets the 2 unread
        // security messages load.
        Host.waitUntil { badgeSlot.childCount == 3 && SecurityMsgDao().countUnread() == 2 }
        // Read elsewhere meanwhile; the arriving push refreshes the main screen's unread badge.
        PropertyMsgDao().queryMessages().forEach { PropertyMsgDao().updateState(it.releaseTime, 1) }
        SecurityMsgDao().querySecurityMessages().forEach { SecurityMsgDao().updateState(it.time, 1) }
        push("propertyInfo", false)
        // Only the push refreshes the screen, so the badge, the third child, goes once it arrives
        // after all messages were marked read.
        Host.waitUntil { badgeSlot.childCount == 2 }

        // JPush shows each notification; the app drops a wake-up one at the latest when a wake-up push is opened.
        val manager = NotificationHelper.notificationManager
        // Posts a notification under id 7, the id every push here carries, so the wake-up handling
        // has one to remove.
        manager.notify(7, Notification.Builder(app, "jpush").setContentText("text").build())
        push("wakeup", false)
        for ((code, screen) in listOf("propertyInfo" to PropertyActivity::class, "alarmInfo" to SecurityActivity::class, "wakeup" to MainActivity::class)) {
            push(code, true)
            // Peeking waits without taking the started activity; nextStartedActivity then takes
            // it, so each pass of the loop sees only its own.
            Host.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(screen.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // After the opened wake-up push, no notification is left.
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
