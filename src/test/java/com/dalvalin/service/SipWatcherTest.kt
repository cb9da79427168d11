/*
 * Robolectric tests that drive the app through the Host helper and check its SIP behaviour. They
 * cover the watcher's foreground notification, registration dropping in the background and
 * returning in the foreground, recovery after the SIP service is stopped, a single account after a
 * refresh that follows a network loss, hardware acceleration requested before the stack starts,
 * and boot, alarm and shutdown handling. Time-based steps move Robolectric's main looper clock
 * forward instead of waiting in real time.
 */
package com.dalvalin.service

import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.smarthome.videoplus.MonitorActivity
import com.garvitor.receiver.PushBootReceiver
import com.garvitor.service.PjSipService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SipWatcherTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun keepsSipRunningWhileTheAppIsInFront() {
        val main = Host.loginOnline()
        // The notification last passed to startForeground by the shadowed PjWatcherService. Its
        // title shows the watcher runs in the foreground once login is online.
        val notification = shadowOf(Host.service<PjWatcherService>()).lastForegroundNotification
        assertEquals(main.getString(R.string.notification_foreground_title), notification.extras.getString(Notification.EXTRA_TITLE))

        val status = main.findViewById<TextView>(ViewIds.status_text)
        // Moving to the background must turn the status text offline and leave the account
        // unregistered. Moving back to the foreground must bring it online again.
        Host.background()
        Host.waitUntil { status.text == main.getString(R.string.tv_offline) }
        assertFalse(PjSipService.instance().IsRegistered())
        Host.foreground()
        Host.waitUntil { status.text == main.getString(R.string.tv_online) }

        // The SIP service dies; the watcher's heartbeat starts and registers it again.
        app.stopService(Intent(app, PjSipService::class.java))
        Host.startServices()
        // Right after the stop, the stack must not be ready yet, so the readiness seen later comes
        // from the watcher and not from the stop and restart.
        assertFalse(PjSipService.isready())
        // Advances the main looper clock one second at a time, 300 steps or five simulated
        // minutes, and calls Host.startServices after each step. This lets timers posted by the
        // watcher fire within the window.
        repeat(5 * 60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Host.startServices() }
        Host.waitUntil { Host.startServices(); PjSipService.isready() && PjSipService.instance().IsRegistered() }
    }

    @Test
    fun aRefreshAfterTheNetworkDroppedReplacesTheAccount() {
        val main = Host.loginOnline()
        val status = main.findViewById<TextView>(ViewIds.status_text)
        // With a null active network, ConnectivityManager reports no connection. The
        // CONNECTIVITY_ACTION broadcast then lets receivers see the drop.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        Host.waitUntil { status.text == main.getString(R.string.tv_offline) }
        PjSipService.instance().refreshRegistration()
        Host.waitUntil { status.text == main.getString(R.string.tv_online) }
        // Reads Endpoint's private accounts list by reflection. Exactly one entry means the
        // refresh replaced the account rather than adding a second one.
        val accounts = Endpoint::class.java.getDeclaredField("accounts").apply { isAccessible = true }.get(Endpoint.instance())
        assertEquals(1, (accounts as List<*>).size)
    }

    @Test
    fun hardwareAccelerationAskedBeforeTheStackStartsLeavesItWorking() {
        Host.launchApp<Activity>()
        val sip = Robolectric.buildService(PjSipService::class.java).create()
        // Both acceleration calls run on the created service before startCommand, so they happen
        // before its onStartCommand sets the stack up.
        sip.get().SetHwEncoderAcceleration()
        sip.get().SetHwDecoderAcceleration()
        sip.startCommand(0, 1)
        sip.get().RegisterSipAccount("13800000001", "123456", "127.0.0.1", "udp")
        Host.waitUntil { sip.get().IsRegistered() }
        sip.destroy()
    }

    @Test
    fun bootStartsSipWithARepeatingAlarmAndShutdownHangsUp() {
        Host.loginOnline()
        // Pops the shadow application's started-service queue until PjSipService is found or the
        // queue is empty (null ends the sequence). The pops are consumed, so the second call only
        // sees services started after the first match.
        fun startedSip() = generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == PjSipService::class.java.name }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(startedSip())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.single()
        // Converting both values to Long lets one list comparison check the alarm type,
        // ELAPSED_REALTIME_WAKEUP, and its 10 000 ms repeat interval.
        assertEquals(listOf(AlarmManager.ELAPSED_REALTIME_WAKEUP.toLong(), 10_000L), listOf(alarm.type.toLong(), alarm.interval))
        // The alarm's PendingIntent must target PushBootReceiver. Firing it at the next step must
        // start PjSipService again.
        assertEquals(PushBootReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(startedSip())

        Endpoint.instance().incomingCall("\"810100\" <sip:810100@127.0.0.1>")
        val monitor = Host.follow<MonitorActivity>()
        // A shutdown broadcast during the incoming call from 810100 must end the call and finish
        // the monitor screen.
        app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN))
        Host.waitUntil { !PjSipService.instance().InCalling() && monitor.isFinishing }
    }
}
