/*
 * Checks that the switch-account button logs out. The main screen finishes and the login screen
 * opens, and the push alias and SIP registration are dropped. The status text turns to offline,
 * and the stored app, community and SIP ids become empty strings, not null.
 */
package com.dalvalin.app.main

import android.widget.Button
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.SipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchAccountTest {
    @Test
    fun switchingAccountLogsOutToTheLoginScreen() {
        val main = Host.loginOnline()
        main.findViewById<Button>(ViewIds.change_count_bt).performClick()
        Host.follow<LoginActivity>()
        assertTrue(main.isFinishing)
        assertNull(alias())
        assertFalse(SipManager.registered)
        // The status text changes asynchronously, so the test waits for it instead of asserting
        // straight away.
        Host.waitUntil { main.text(ViewIds.status_text) == main.getString(R.string.tv_offline) }
        assertEquals(listOf("", "", ""), DeviceConfig.getInstance().run { listOf(mAppId, mCommId, mSipName) })
        assertTrue(AccountManager.getInstance().isExited())
    }
}
