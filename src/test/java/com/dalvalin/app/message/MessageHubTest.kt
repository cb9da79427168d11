/*
 * Exercises the message tab: its unread dots for property and security messages, and its rows that
 * open the security, call record and property screens. Both property notices are opened from their
 * list. A pause and resume of the main screen must then hide only the property dot, because the
 * security alarms are still unread.
 */
package com.dalvalin.app.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowInstrumentation
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.message.callrecord.CallRecordActivity
import com.dalvalin.app.message.property.PropertyActivity
import com.dalvalin.app.message.security.SecurityActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageHubTest {
    @Test
    fun rowsOpenTheScreensAndDotsFollowTheUnreadCounts() {
        val main = Host.login()
        main.findViewById<BottomNavigationView>(ViewIds.bottom_navi).selectedItemId = R.id.action_message
        val property = main.findViewById<View>(ViewIds.propertyUnread)
        val security = main.findViewById<View>(ViewIds.securityUnread)
        // The dots follow the unread counts fetched after login, so the test waits until both are
        // visible.
        Host.waitUntil { property.visibility == View.VISIBLE && security.visibility == View.VISIBLE }

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity takes intents in the order they were started, so each click is
        // checked against the screen its own row opens.
        for ((row, screen) in listOf(ViewIds.securityCenter to SecurityActivity::class, ViewIds.callRecord to CallRecordActivity::class)) {
            main.findViewById<View>(row).performClick()
            assertEquals(screen.java.name, app.nextStartedActivity.component!!.className)
        }
        main.findViewById<View>(ViewIds.property).performClick()
        val properties = Host.follow<PropertyActivity>()
        val list = properties.findViewById<RecyclerView>(R.id.propertyList)
        Host.waitUntil { list.childCount == 2 }
        // Clicking each row's content opens that notice, which marks both property notices read.
        for (i in 0..1) list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.content).performClick()

        // Back on the main screen: the refresh's SIP call event brings the dots in step.
        ShadowInstrumentation.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        // The dot is expected to become INVISIBLE, not GONE.
        Host.waitUntil { property.visibility == View.INVISIBLE }
        assertEquals(View.VISIBLE, security.visibility)
    }
}
