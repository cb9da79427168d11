/*
 * Runs the unbind flow from an online main screen. It first lets the unread messages load and adds
 * a call record. It then confirms the unbind dialog and checks that the backend no longer links
 * the user to a room and that the local counts, call records, SIP registration, alias and ids are
 * cleared. The screen stays open with the bind button enabled.
 */
package com.dalvalin.app.main

import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.Button
import com.dalvalin.Host
import com.dalvalin.Host.press
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.SipManager
import com.dalvalin.utils.database.CallRecordDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UnbindTest {
    @Test
    fun unbindingDeletesTheFlatsMessagesAndCallsAndLogsOut() {
        val main = Host.loginOnline()
        val prefs = DeviceConfig.getInstance()
        // Waiting for the fetched messages first means the zero counts checked later show a
        // clearing, not a fetch that never happened.
        Host.waitUntil { prefs.unreadPropertyCount == 2 && prefs.unreadSecurityCount == 2 }
        // The record belongs to the same phone that the query after the unbind uses, so an empty
        // result shows the unbind removed it.
        CallRecordDao().insertRecord(CallRecordEntity(0, "2024-05-20 10:00:00", 1, "13800000001", "810100", "1栋1单元门口机", ""))

        main.findViewById<Button>(ViewIds.unbinded_bt).performClick()
        Host.awaitDialog(main.getString(R.string.unbind_sure)).press(BUTTON_POSITIVE)
        // An empty app id marks the end of the asynchronous unbind. Every assertion below depends
        // on that point being reached.
        Host.waitUntil { prefs.mAppId == "" }
        assertEquals(main.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast())
        assertNull(Host.backend.user("13800000001")!!.room)
        assertEquals(listOf(0, 0), listOf(prefs.unreadPropertyCount, prefs.unreadSecurityCount))
        assertTrue(CallRecordDao().queryRecords("13800000001").isEmpty())
        assertFalse(SipManager.registered)
        assertNull(alias())
        // The fields are blanked but the activity is not finished, unlike after a switch or exit.
        assertEquals(listOf("", "", ""), listOf(ViewIds.appid, ViewIds.sip_number, ViewIds.cumuty_name).map { main.text(it) })
        assertTrue(main.findViewById<Button>(ViewIds.binded_bt).isEnabled)
    }
}
