/*
 * Checks that the QR code version picked on the real settings screen is stored for each logged-in
 * account and changes what the QR unlock screen draws. The first account switches from V1 to V0
 * and gets a valid frame; a second account still sees V1. openRealSettings reaches that screen in
 * two steps: the main menu's first item, then the settings row.
 */
package com.dalvalin.app.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.app.qrunlock.assertCodeValidFor
import com.dalvalin.app.qrunlock.qrFrame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class QrVersionTest {
    private fun openRealSettings(main: MainActivity): RealSettings {
        shadowOf(main).clickMenuItem(0)
        Host.follow<SettingsActivity>().findViewById<View>(ViewIds.settings).performClick()
        return Host.follow()
    }

    @Test
    fun theChosenVersionIsKeptPerAccountAndTheCodeFollowsIt() {
        var main = Host.login()
        var settings = openRealSettings(main)
        val current = settings.findViewById<TextView>(ViewIds.currentVer)
        assertEquals("V1", current.text)
        current.performClick()
        val picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("V0", "V1"), picker.items.map { it.toString() })
        picker.clickOnItem(0)
        assertEquals("V0", current.text)

        main.findViewById<View>(ViewIds.qrUnlockLL).performClick()
        val image = main.findViewById<ImageView>(ViewIds.qrImage)
        // qrFrame can throw before the image holds a code, so runCatching turns a throw into false
        // and the wait goes on until the frame's first value is 0, which follows the V0 choice.
        Host.waitUntil { runCatching { qrFrame(image).first == 0 }.getOrDefault(false) }
        assertCodeValidFor(600, qrFrame(image).second)

        main = Host.login("13800000002")
        settings = openRealSettings(main)
        assertEquals("V1", settings.findViewById<TextView>(ViewIds.currentVer).text)
    }
}
