/*
 * Tests the door-station call screen against a fake SIP endpoint and backend. Incoming calls are
 * injected with Endpoint.incomingCall and a SIP address. The tests cover answering, the speaker,
 * unlocking, hanging up, the call records written for the account and refusal of a second caller.
 * They also check overlay rights, the floating bar a hidden screen shows after 2 s, and the
 * full-screen notification in the background. Outgoing calls start from the home tab's door row,
 * and the endpoint is told how to reply.
 */
package com.dalvalin.app.smarthome.videoplus

import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.App
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.database.CallRecordDao
import com.garvitor.service.PjSipService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.pjsip_status_code.*
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    /**
     * The caller as a SIP From value with a quoted display name; the tests expect its number,
     * 810100, as the recorded sip name.
     */
    private val door = "\"810100\" <sip:810100@127.0.0.1>"

    @Test
    fun answersTalksUnlocksAndHangsUp() {
        Host.loginOnline()
        Endpoint.instance().incomingCall(door)
        val monitor = Host.follow<MonitorActivity>()
        assertEquals(monitor.getString(R.string.calling), monitor.findViewById<TextView>(ViewIds.tv_call_direction).text)

        monitor.findViewById<View>(ViewIds.btn_answer).performClick()
        Host.waitUntil { monitor.supportFragmentManager.fragments.singleOrNull() is MonitorTalkFragment }
        assertTrue(monitor.findViewById<LinearLayout>(ViewIds.llRemoteView).getChildAt(0) is SurfaceView)
        val record = CallRecordDao().queryRecords("13800000001").single()
        // An answered incoming door call is stored with callType 2 and isAnswer 1; the unanswered
        // test below expects the same type with isAnswer 0.
        assertEquals(listOf(2, 1, "810100"), listOf(record.callType, record.isAnswer, record.sipName))

        val audio = PjSipService.instance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Talking starts with the speaker on, and each tap on the speaker button flips the
        // AudioManager's speakerphone state.
        assertTrue(audio.isSpeakerphoneOn)
        monitor.findViewById<View>(ViewIds.speaker).performClick()
        assertFalse(audio.isSpeakerphoneOn)
        monitor.findViewById<View>(ViewIds.speaker).performClick()
        assertTrue(audio.isSpeakerphoneOn)

        monitor.findViewById<View>(ViewIds.unlock).performClick()
        // The toast shows once the backend has answered the unlock.
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == monitor.getString(R.string.unlock_order_send) && Endpoint.instance().dialedDtmf == "*" }
        assertEquals(listOf("opendoor 10100 13800000001"), Host.backend.doorEvents)

        monitor.findViewById<View>(ViewIds.hangup).performClick()
        // Hanging up must add a second door event and end the call in PjSipService before the
        // screen is checked for finishing.
        Host.waitUntil { Host.backend.doorEvents.size == 2 && !PjSipService.instance().InCalling() }
        assertEquals("remotehangup 10100 13800000001", Host.backend.doorEvents[1])
        assertTrue(monitor.isFinishing)
    }

    @Test
    fun aSecondCallerGetsBusyAndAnUnansweredCallIsRecorded() {
        Host.loginOnline()
        Endpoint.instance().incomingCall(door)
        val monitor = Host.follow<MonitorActivity>()
        Endpoint.instance().incomingCall("\"89000\" <sip:89000@127.0.0.1>")
        // A second call during the first must start no other MonitorActivity within 2 s, and
        // DeviceConfig keeps the first caller's number.
        assertNull(Host.followIfStarted<MonitorActivity>(2000))
        assertEquals("810100", DeviceConfig.getInstance().sipNumber)

        monitor.findViewById<View>(ViewIds.btn_close).performClick()
        Host.waitUntil { Host.backend.doorEvents.isNotEmpty() && !PjSipService.instance().InCalling() }
        assertEquals(listOf("remotehangup 10100 13800000001"), Host.backend.doorEvents)
        val record = CallRecordDao().queryRecords("13800000001").single()
        // Closing without answering still writes exactly one record, with isAnswer 0.
        assertEquals(listOf(2, 0, "810100"), listOf(record.callType, record.isAnswer, record.sipName))
    }

    @Test
    fun aCallerWithoutADisplayNameIsRecordedByItsNumber() {
        Host.loginOnline()
        Endpoint.instance().incomingCall("<sip:810100@127.0.0.1>")
        Host.follow<MonitorActivity>()
        // With no display name, the recorded name comes from the number in the SIP URI.
        assertEquals("810100", CallRecordDao().queryRecords("13800000001").single().sipName)
    }

    @Test
    fun withoutOverlayRightsTheCallScreenOpensTheirSettingsAndShowsNoFloatingBar() {
        Host.loginOnline()
        ShadowSettings.setCanDrawOverlays(false)
        Endpoint.instance().incomingCall(door)
        val monitor = Host.follow<MonitorActivity>()
        val settings = shadowOf(monitor).nextStartedActivity
        // The call screen opens the system overlay-permission page for the app's own package.
        assertEquals(listOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:com.dalvalin"), listOf(settings.action, settings.dataString))
        Host.stop(monitor) // the settings screen covers it
        // Two seconds pass while the screen is stopped; with no overlay right, no TextView bar may
        // be added to its window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(monitor.windowManager).views.none { it is TextView })
    }

    @Test
    fun aScreenClosedWithinTwoSecondsOfGoingOutOfSightLeavesNoFloatingBar() {
        Host.loginOnline()
        // The screen is destroyed right after going out of sight, before the 2 s delay ends, so
        // the pending bar must never be added.
        val monitor = Robolectric.buildActivity(MonitorActivity::class.java).setup().pause().stop().destroy().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(monitor.windowManager).views.none { it is TextView })
    }

    @Test
    fun ringsWithAFullScreenNotificationInTheBackground() {
        Host.loginOnline()
        // With the app marked as not in front, the call must end in a notification whose
        // full-screen intent leads to MonitorActivity.
        App.INSTANCE.foreground = false // the call arrives as the app leaves the foreground
        Endpoint.instance().incomingCall(door)
        val manager = shadowOf(NotificationHelper.notificationManager)
        val title = App.INSTANCE.getString(R.string.new_call_incoming)
        Host.waitUntil { manager.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title } }
        val notification = manager.allNotifications.single { it.extras.getString(Notification.EXTRA_TITLE) == title }
        assertEquals("1栋1单元门口机", notification.extras.getString(Notification.EXTRA_TEXT))
        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        assertEquals(MonitorActivity::class.java.name, screen.component!!.className)
        assertEquals(35, screen.getIntExtra("PHONESTATE", 0))
    }

    /** Logs in online and gives the home tab's device list once its door row shows. */
    private fun doorList(): RecyclerView {
        val main = Host.loginOnline()
        main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_home
        val list = main.findViewById<RecyclerView>(ViewIds.vdp_rv)
        // Position 1 is the door row; the wait covers the list filling in after login.
        Host.waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        return list
    }

    /** Calls the door from [list], which holds its answer, and puts the call screen out of sight. */
    private fun callDoorOutOfSight(list: RecyclerView): MonitorActivity {
        // With null set before dialing, the call gets no reply until replyToCallsWith is called
        // again with a status code.
        Endpoint.instance().replyToCallsWith(null)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        return Host.follow<MonitorActivity>().also { Host.stop(it) }
    }

    @Test
    fun refusedCallsShowTheirReasonAndClose() {
        val list = doorList()
        val reasons = mapOf(PJSIP_SC_UNAUTHORIZED to R.string.unauthorized, PJSIP_SC_FORBIDDEN to R.string.forbidden,
            PJSIP_SC_NOT_FOUND to R.string.device_not_found, PJSIP_SC_REQUEST_TIMEOUT to R.string.request_timeout,
            PJSIP_SC_BUSY_HERE to R.string.busy_here, PJSIP_SC_SERVICE_UNAVAILABLE to R.string.service_unavailable,
            PJSIP_SC_SERVER_TIMEOUT to R.string.server_timeout)
        for ((code, reason) in reasons) {
            val monitor = callDoorOutOfSight(list) // out of sight, it shows a floating bar after 2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Endpoint.instance().replyToCallsWith(code)
            Host.waitUntil { monitor.isFinishing }
            // The bar is read as the last view added, so each pass of the loop checks the newest
            // bar even if older ones are still attached.
            val bar = Shadow.extract<ShadowWindowManagerImpl>(monitor.windowManager).views.last() as TextView
            assertEquals(monitor.getString(reason), bar.text)
        }
    }

    @Test
    fun aCallAnsweredOutOfSightShowsTheTalkScreen() {
        val monitor = callDoorOutOfSight(doorList())
        // A 200 OK while the screen is stopped must still swap in the talk fragment; the remote
        // SurfaceView is checked only after coming back to the foreground.
        Endpoint.instance().replyToCallsWith(PJSIP_SC_OK)
        Host.waitUntil { monitor.supportFragmentManager.fragments.singleOrNull() is MonitorTalkFragment }
        Host.foreground()
        assertTrue(monitor.findViewById<LinearLayout>(ViewIds.llRemoteView).getChildAt(0) is SurfaceView)
    }
}
