/*
 * Mirrors the property test for security alarms. It lists the two fetched alarms, marks one read
 * by opening it, deletes one, and expects a toast when a pull finds nothing new. After the
 * account's stored alarm time is removed, it checks that the time falls back to the registration
 * date and that a pull fetches both alarms again.
 */
package com.dalvalin.app.message.security

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.PreferenceHelper
import com.dalvalin.utils.database.SecurityMsgDao
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun listsReadsDeletesAndRefreshesFromTheRegistrationDate() {
        val main = Host.login()
        Host.waitUntil { SecurityMsgDao().querySecurityMessages().size == 2 }
        main.findViewById<View>(ViewIds.securityCenter).performClick()
        val screen = Host.follow<SecurityActivity>()
        val list = screen.findViewById<RecyclerView>(ViewIds.alertMsgList)
        Host.waitUntil { list.childCount == 2 }
        assertEquals(listOf("门磁报警", "烟感报警"), (0..1).map { row(list, it).findViewById<TextView>(R.id.title).text.toString() })

        row(list, 1).findViewById<View>(R.id.content).performClick()
        // Only the opened alarm, at position 1, has its state set to 1.
        assertEquals(listOf(0, 1), SecurityMsgDao().querySecurityMessages().map { it.state })
        row(list, 0).findViewById<View>(R.id.delete).performClick()
        Host.waitUntil { list.childCount == 1 }
        assertEquals(listOf("烟感报警"), SecurityMsgDao().querySecurityMessages().map { it.title })

        Host.pull(screen.findViewById(ViewIds.refreshLayout))
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.no_more_security_message) }

        // With no stored time, the fetch starts from the account's registration date.
        row(list, 0).findViewById<View>(R.id.delete).performClick()
        // The last remaining alarm has just been deleted. The key removed here is the phone number
        // followed by "SecurityMsgTime", where the account's alarm time is kept, so the next read
        // finds no stored value.
        PreferenceHelper.getInstance().getEditor().remove("13800000001SecurityMsgTime").commit()
        assertEquals("2024-01-01 08:00:00", DeviceConfig.getInstance().getSecurityMsgTime())
        Host.pull(screen.findViewById(ViewIds.refreshLayout))
        // This waits on the adapter's item count, not on laid-out children, so it tracks the list
        // data directly.
        Host.waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("门磁报警", "烟感报警"), SecurityMsgDao().querySecurityMessages().map { it.title })
    }
}
