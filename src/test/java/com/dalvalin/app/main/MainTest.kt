/*
 * Drives the main screen after a login and checks what it shows and what it clears when the
 * session ends. The first test follows one session through the notification prompts, the tab
 * switch, the unread badge and the exit dialog. After the exit it checks that SIP registration,
 * the account's exit flag and the stored push alias are all cleared. The second test checks unread
 * counts across a push-triggered refetch and then across an account switch. The file-level helpers
 * text and alias are also used by the other tests in this package.
 */
package com.dalvalin.app.main

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.Host.press
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.SipManager
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Reads a view's text as a plain String so that lists of screen values can be compared with
 * assertEquals. It throws if the id finds no view in the activity.
 */
internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Reads the "alias" entry of the private "jpush" preferences file. A null result means no alias is
 * stored, which the logout tests expect after exit, switch and unbind.
 */
internal fun alias(): String? =
    RuntimeEnvironment.getApplication().getSharedPreferences("jpush", 0).getString("alias", null)

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Unread badge: a view added to the messages tab, the fourth. */
    private fun badgeShown(main: MainActivity): Boolean {
        // The bar's first child is the menu view, and that view's child at index 3 is the messages
        // tab. The next line checks that tab's id, so a reordered menu fails there instead of
        // reading the wrong tab.
        val tab = (main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).getChildAt(0) as BottomNavigationMenuView).getChildAt(3)
        assertEquals(R.id.action_message, tab.id)
        // Exactly three children counts as shown. Any other count, including more than three,
        // reads as not shown.
        return (tab as android.view.ViewGroup).childCount == 3
    }

    @Test
    fun showsTheAccountSipStateTabsAndUnreadBadgeThenExits() {
        // Notifications are turned off in the shadow manager before login, so the main screen
        // takes the path that asks to enable them. The dialogs below answer that path.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = Host.loginOnline()
        // The expected values are, in order, phone, nickname, app id, SIP number and community
        // name. For this account the app id equals the phone number.
        assertEquals(listOf("13800000001", "张三", "13800000001", "6100001", "阳光花园"),
            listOf(ViewIds.main_phone_tv, ViewIds.nickname_tv, ViewIds.appid, ViewIds.sip_number, ViewIds.cumuty_name).map { main.text(it) })
        assertEquals("13800000001", alias())
        // createdFromResId shows which drawable resource the status icon was built from. The green
        // one is expected after an online login.
        assertEquals(R.drawable.oval_green, shadowOf(main.findViewById<ImageView>(ViewIds.status_ico).drawable).createdFromResId)

        // notifications are off: asked to turn them on; declining offers "don't ask again"
        Host.awaitDialog(main.getString(R.string.request_notification_enable)).press(BUTTON_NEGATIVE)
        // Confirming the second dialog opts out of further checks, so the flag read next must be
        // false.
        Host.awaitDialog(main.getString(R.string.notification_check_setting)).press(BUTTON_POSITIVE)
        assertFalse(NotificationHelper.isNotificationCheckEnabled())

        // unlock is the tab shown first; a tab shows its own page
        val pages = main.supportFragmentManager
        // The expected flags line up with the tags in order, so only the unlock page is visible at
        // start. The !! fails the test if a fragment was never added.
        assertEquals(listOf(true, true, false, true), listOf("smartHomeFragment", "messageFragment", "unlockFragment", "careFragment").map { pages.findFragmentByTag(it)!!.isHidden })
        main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_message
        // Setting selectedItemId goes through the bar's selection handling, so the test waits for
        // the page swap instead of asserting at once.
        Host.waitUntil { !pages.findFragmentByTag("messageFragment")!!.isHidden && pages.findFragmentByTag("unlockFragment")!!.isHidden }

        // the property notices and alarms fetched on resume are stored and shown as unread
        Host.waitUntil { badgeShown(main) }

        // Pressing back alone does not finish the screen. The exit dialog must be confirmed first.
        main.onBackPressed()
        Host.awaitDialog(main.getString(R.string.exit_info)).press(BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
        assertFalse(SipManager.registered)
        assertTrue(AccountManager.getInstance().isExited())
        assertNull(alias())
    }

    @Test
    fun countsEachAccountsUnreadMessagesOnce() {
        val main = Host.login()
        val prefs = DeviceConfig.getInstance()
        // The test waits for the resume fetch to store two notices of each kind before the push.
        // That way the later check measures only what the push adds.
        Host.waitUntil { prefs.unreadPropertyCount == 2 && prefs.unreadSecurityCount == 2 }
        // a push makes it fetch again: only what is newer than the stored times, so nothing twice
        app.sendBroadcast(Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName)
            .putExtra("content", "停水通知").putExtra("extras", "{\"businessCode\":\"propertyInfo\"}"))
        // Nothing signals that the refetch is done, so the test lets 1.5 s of wall time pass (now
        // + 1500 ms). It then checks that both counts are still 2.
        val end = System.currentTimeMillis() + 1500
        Host.waitUntil { System.currentTimeMillis() > end }
        assertEquals(listOf(2, 2), listOf(prefs.unreadPropertyCount, prefs.unreadSecurityCount))
        assertTrue(badgeShown(main))

        // another account on this phone counts only its own (none); with none stored, it asks
        // for what came after its registration
        main.findViewById<Button>(ViewIds.change_count_bt).performClick()
        // The click leads to the login screen, and that screen is passed in as the place to log
        // the second account in from.
        val other = Host.login("13800000002", login = Host.follow())
        assertEquals(listOf(0, 0), listOf(prefs.unreadPropertyCount, prefs.unreadSecurityCount))
        assertFalse(badgeShown(other))
        // The new account has no stored property time, so the value read here is the account's
        // registration time as the backend reports it.
        assertEquals("2024-01-01 08:00:00", prefs.getPropertyMsgTime())
    }
}
