/*
 * Checks binding a second health account. An 18-character ID asks the backend for a code, shown in
 * a dialog with the phone masked. The code button then counts down, disabled. The code is read
 * back from the backend and entered, the bind is confirmed by a dialog, the screen closes and the
 * list grows to two rows. Client-side checks refuse an ID of another length or a code not of four
 * characters with toasts and no dialog, also after a recreation.
 */
package com.dalvalin.app.care.health.bindaccount

import android.widget.Button
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.app.care.health.okDialog
import com.dalvalin.app.care.health.openHealth
import com.dalvalin.app.care.health.recreated
import com.dalvalin.app.care.health.rows
import com.dalvalin.app.care.health.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindAccountTest {
    /**
     * An 18-character ID of an account not yet linked to the logged-in user.
     */
    private val wang = "440301198505052345"

    @Test
    fun bindsAnAccountWithTheCodeSentToItsPhone() {
        val health = openHealth()
        // Waiting for one row first makes the two-row wait at the end prove that the list
        // reloaded.
        health.rows(1) // 张三 alone, before 王芳 is bound
        shadowOf(health).clickMenuItem(R.id.bind_health_account)
        val bind = Host.follow<BindAccountActivity>()
        bind.findViewById<EditText>(R.id.IdCard).setText(wang)
        bind.findViewById<Button>(R.id.getAuthCode).performClick()
        okDialog("授权码已发送至您绑定的手机139****0003，请注意查收")
        val button = bind.findViewById<Button>(R.id.getAuthCode)
        // The countdown writes a text ending in " S" on the button, and the button stays disabled
        // while it runs.
        Host.waitUntil { button.text.endsWith(" S") }
        assertFalse(button.isEnabled)

        // The code is taken from the backend for this ID, as the one it sent.
        bind.findViewById<EditText>(R.id.code).setText(Host.backend.authCode(wang))
        bind.findViewById<Button>(R.id.bindBt).performClick()
        okDialog("健康账号绑定成功")
        Host.waitUntil { bind.isFinishing }
        assertEquals("王芳", health.rows(2)[1].text(R.id.userName))
    }

    @Test
    fun refusesAnIdNotOf18CharactersAndACodeNotOf4() {
        val bind = Robolectric.setupActivity(BindAccountActivity::class.java)
        val id = bind.findViewById<EditText>(R.id.IdCard)
        val code = bind.findViewById<EditText>(R.id.code)
        // drop(1) leaves 17 characters, one short of the required 18.
        id.setText(wang.drop(1))
        bind.findViewById<Button>(R.id.getAuthCode).performClick()
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        code.setText("1234")
        bind.findViewById<Button>(R.id.bindBt).performClick()
        // The same 17-character ID gets a different toast from the bind button than from the code
        // button.
        assertEquals("身份证号应为18位", ShadowToast.getTextOfLatestToast())
        id.setText(wang)
        code.setText("12345")
        bind.findViewById<Button>(R.id.bindBt).performClick()
        assertEquals("授权码应为4位", ShadowToast.getTextOfLatestToast())
        // No dialog at all shows that none of the three attempts reached the backend.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun checksTheIdOnceRecreated() {
        val bind = recreated<BindAccountActivity>()
        bind.findViewById<EditText>(R.id.IdCard).setText(wang.drop(1))
        bind.findViewById<Button>(R.id.getAuthCode).performClick()
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
    }
}
