/*
 * Tests the suggestion screen. An empty submit must not bring the failure dialog, and typed text
 * updates the length counter. A filled submit reaches the backend tagged with the account number,
 * and a stopped backend gives the network-state dialog. The second test shows a submit still works
 * after the activity is recreated.
 */
package com.dalvalin.app.settings.suggestion

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.settings.idle
import com.dalvalin.app.settings.latestDialogText
import com.dalvalin.app.settings.openSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuggestionTest {
    @Test
    fun countsSendsAndReportsTheResult() {
        openSettings().findViewById<View>(R.id.suggestion).performClick()
        val screen = Host.follow<SuggestionActivity>()
        val text = screen.findViewById<EditText>(ViewIds.suggestion)
        val submit = screen.findViewById<View>(ViewIds.submit)

        submit.performClick()
        idle(700)
        // Only the absence of the submit_failed message is checked, so an empty submit may show
        // another message or none.
        assertNotEquals(screen.getString(R.string.submit_failed), latestDialogText())

        text.setText("电梯太慢")
        // Four characters of text give a counter built from current_text_length with 4.
        assertEquals(screen.getString(R.string.current_text_length, 4), screen.findViewById<TextView>(ViewIds.textLength).text.toString())
        submit.performClick()
        Host.waitUntil { latestDialogText() == screen.getString(R.string.suggestion_accept) }
        assertEquals(1, Host.backend.suggestions.size)
        // The stored line must end with the logged-in number, a colon and the text; what comes
        // before that is not checked.
        assertTrue(Host.backend.suggestions[0].endsWith(" 13800000001: 电梯太慢"))

        Host.backend.stop()
        submit.performClick()
        Host.waitUntil { latestDialogText() == screen.getString(R.string.network_state) }
    }

    @Test
    fun turningTheScreenKeepsItWorking() {
        openSettings().findViewById<View>(R.id.suggestion).performClick()
        val screen = Host.recreate(Host.follow<SuggestionActivity>())
        screen.findViewById<EditText>(ViewIds.suggestion).setText("电梯太慢")
        screen.findViewById<View>(ViewIds.submit).performClick()
        Host.waitUntil { latestDialogText() == screen.getString(R.string.suggestion_accept) }
    }
}
