/*
 * Checks changing an account's auth code. change fills four fields in a fixed order and presses
 * the button. A wrong previous code brings an error dialog, leaves the backend code at 1234 and
 * keeps the screen open. The right one sets 5555 and closes the screen. A table of seven inputs
 * checks each client-side rule and its toast, also after a recreation.
 */
package com.dalvalin.app.care.health.changeauthcode

import android.widget.Button
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.care.health.okDialog
import com.dalvalin.app.care.health.openHealth
import com.dalvalin.app.care.health.recreated
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangeCodeTest {
    private val id = "440301199001011234"

    /**
     * fields go in the order ID, previous code, new code, confirmation; fewer than four entries
     * make fields[i] throw.
     */
    private fun ChangeCodeActivity.change(vararg fields: String) {
        listOf(R.id.idNumber, R.id.previousAuthCode, R.id.newAuthCode, R.id.confirmAuthCode)
            .forEachIndexed { i, v -> findViewById<EditText>(v).setText(fields[i]) }
        findViewById<Button>(R.id.changeCodeBt).performClick()
    }

    @Test
    fun changesTheCodeOnlyWithThePreviousOne() {
        val health = openHealth()
        shadowOf(health).clickMenuItem(R.id.change_aut_code)
        val change = Host.follow<ChangeCodeActivity>()
        change.change(id, "4321", "5555", "5555")
        okDialog("原授权码错误")
        assertFalse(change.isFinishing)
        // The backend still holding 1234 shows the wrong previous code changed nothing.
        assertEquals("1234", Host.backend.authCode(id))
        change.change(id, "1234", "5555", "5555")
        okDialog("授权码修改成功")
        Host.waitUntil { change.isFinishing }
        assertEquals("5555", Host.backend.authCode(id))
    }

    @Test
    fun checksEachFieldBeforeSending() {
        val change = Robolectric.setupActivity(ChangeCodeActivity::class.java)
        // Each row breaks one rule while the fields before it are valid. An empty ID, then 17
        // characters, then an empty or three-digit previous code. Then an empty or five-digit new
        // code, then a mismatched confirmation. The toast is the one for that rule.
        for ((fields, toast) in listOf(
            listOf("", "1234", "5555", "5555") to "身份证号不能为空",
            listOf(id.drop(1), "1234", "5555", "5555") to "身份证号应为18位",
            listOf(id, "", "5555", "5555") to "原授权码不能为空",
            listOf(id, "123", "5555", "5555") to "原授权码应为4位",
            listOf(id, "1234", "", "") to "新授权码不能为空",
            listOf(id, "1234", "55555", "55555") to "新授权码应为4位",
            listOf(id, "1234", "5555", "5556") to "两次输入的新授权码不一致")) {
            change.change(*fields.toTypedArray())
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // After seven refused tries the button is still enabled, and no dialog means no request
        // was sent.
        assertTrue(change.findViewById<Button>(R.id.changeCodeBt).isEnabled)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun checksTheFieldsOnceRecreated() {
        recreated<ChangeCodeActivity>().change("", "1234", "5555", "5555")
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast())
    }
}
