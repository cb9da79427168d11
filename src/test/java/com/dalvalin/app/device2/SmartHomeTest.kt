/*
 * Checks the home tab's door list and monitoring. A door added to the backend before login with
 * blank building and unit fields must not appear. The two remaining doors are listed, DeviceConfig
 * maps SIP numbers to UC numbers, a sticky BindEvent is posted and the two media permissions are
 * requested. Once they are granted and the services started, tapping a door first toasts
 * not-online. After the status turns online, the tap opens MonitorActivity in a call. The last
 * test checks that a denied request is not repeated when the app returns to the foreground.
 */
package com.dalvalin.app.device2

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.smarthome.videoplus.MonitorActivity
import com.dalvalin.app.smarthome.videoplus.MonitorTalkFragment
import com.dalvalin.utils.BindEvent
import com.dalvalin.utils.DeviceConfig
import com.garvitor.service.PjSipService
import com.google.android.material.bottomnavigation.BottomNavigationView
import dms.DmsServer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SmartHomeTest {
    @Test
    fun listsTheDoorsAndMonitorsOne() {
        // A door the app cannot place (no building or unit number) is left out; the others are listed.
        val main = Host.login(login = Host.launchApp<Activity>().run {
            // The door is added before the login step, so the device list fetched after login
            // already contains it.
            Host.backend.addDoor(DmsServer.Device("9002", "155", listOf("00", "", "", "00", "00"), "东门")); Host.follow() })
        main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_home
        val list = main.findViewById<RecyclerView>(ViewIds.vdp_rv)
        Host.waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf("小区大门", "1栋1单元门口机"), (list.adapter as DeviceAdapter).dataList.map { it.displayname })
        // The SIP number of the building door maps to its UC number in DeviceConfig.
        assertEquals("10100", DeviceConfig.getInstance().getSipNum_UC().getString("810100"))
        assertNotNull(EventBus.getDefault().getStickyEvent(BindEvent::class.java))
        // Entering the home tab requests exactly these two permissions, in this order.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        // Granted: the watcher starts, and it starts the SIP service; not registered yet.
        Host.answerPermissions(main, true)
        Host.startServices()
        // The main looper is drained between the two starts so that work posted by the first start
        // runs before the second.
        shadowOf(Looper.getMainLooper()).idle()
        Host.startServices()
        assertTrue(PjSipService.isready())
        fun tapDoor() = list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tapDoor()
        // Before SIP registration a tap only toasts not-online and opens no monitor.
        assertEquals(main.getString(R.string.tv_not_online), ShadowToast.getTextOfLatestToast())

        val status = main.findViewById<TextView>(ViewIds.status_text)
        Host.waitUntil { status.text == main.getString(R.string.tv_online) }
        tapDoor()
        val monitor = Host.follow<MonitorActivity>()
        assertEquals(main.getString(R.string.monitor), monitor.findViewById<TextView>(ViewIds.tv_call_direction).text)
        // The monitor screen ends up with a single MonitorTalkFragment, and the speaker control
        // stays hidden while monitoring.
        Host.waitUntil { monitor.supportFragmentManager.fragments.singleOrNull() is MonitorTalkFragment }
        assertEquals(View.GONE, monitor.findViewById<View>(ViewIds.speaker).visibility)
        assertEquals("810100", DeviceConfig.getInstance().sipNumber)
        // Monitoring this door sets DeviceConfig's sipNumber to the door's number and puts the SIP
        // service in a call.
        assertTrue(PjSipService.instance().InCalling())
    }

    @Test
    fun deniedMediaPermissionsAreNotAskedForOnEachReturn() {
        val main = Host.login()
        main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_home
        Host.waitUntil { main.findViewById<RecyclerView>(ViewIds.vdp_rv).adapter?.itemCount == 2 }
        Host.answerPermissions(main, false)
        val asked = shadowOf(main).lastRequestedPermission
        Host.background()
        Host.foreground()
        // assertSame on the recorded request shows that no new permission request was made between
        // background and foreground.
        assertSame(asked, shadowOf(main).lastRequestedPermission)
    }
}
