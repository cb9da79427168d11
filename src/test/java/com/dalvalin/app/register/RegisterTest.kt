/*
 * Walks registration from the login screen. The agreement links must open their texts, and form
 * errors must show dialogs before any code is sent. The code request must start its countdown, and
 * an unchecked agreement must be refused. After that, registration must create the user on the
 * backend. Finally, advancing the main looper 60 s must re-enable the code button.
 */
package com.dalvalin.app.register

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.Host.press
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.app.settings.appinfo.ServicesContionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @Test
    fun registersANewUserWithAnSmsCode() {
        Host.launchApp<Activity>()
        Host.follow<LoginActivity>().findViewById<Button>(ViewIds.register_bt).performClick()
        val register = Host.follow<RegisterActivity>()
        fun field(id: Int) = register.findViewById<EditText>(id)
        val codeButton = register.findViewById<Button>(R.id.verification_code_bt)
        val confirm = register.findViewById<Button>(R.id.confirm_bt)

        // the agreements open their texts
        register.findViewById<TextView>(R.id.user_agreement).performClick()
        // Both links open the same activity, each with its own text.
        assertEquals(register.getString(R.string.user_agreement_privacy), Host.follow<ServicesContionActivity>().findViewById<TextView>(R.id.content).text.toString())
        register.findViewById<TextView>(R.id.service_agreement).performClick()
        assertEquals(register.getString(R.string.services_contions), Host.follow<ServicesContionActivity>().findViewById<TextView>(R.id.content).text.toString())

        // a form error sends nothing
        confirm.performClick()
        // With the form empty, the nickname check is the one that fires first.
        assertEquals(register.getString(R.string.nickname_null), Host.dialogMessage())
        field(R.id.nickname_et).setText("王五")
        field(R.id.phone_et).setText("13800000009")
        // A five-character password triggers the length dialog on the code request. The button
        // stays enabled, which shows no code was sent.
        field(R.id.password_et).setText("12345")
        codeButton.performClick()
        Host.awaitDialog(register.getString(R.string.password_length_hint)).press(BUTTON_POSITIVE)
        assertTrue(codeButton.isEnabled)

        field(R.id.password_et).setText("654321")
        codeButton.performClick()
        Host.waitUntil { codeButton.text == "60 S" }
        assertFalse(codeButton.isEnabled)
        field(R.id.verification_code_et).setText(Host.backend.smsCode("13800000009"))
        confirm.performClick()
        // The agreement box is still unchecked, so this submission is refused.
        Host.awaitDialog(register.getString(R.string.plz_accept_agreement)).press(BUTTON_POSITIVE)
        register.findViewById<CheckBox>(R.id.agreement_checkbox).isChecked = true
        confirm.performClick()
        Host.awaitDialog(register.getString(R.string.registed_success)).press(BUTTON_POSITIVE)
        assertTrue(register.isFinishing)
        assertEquals("王五", Host.backend.user("13800000009")!!.nickname)

        // the code button counts down 60 s, then may be used again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(codeButton.isEnabled)
        assertEquals(register.getString(R.string.get_verification_code), codeButton.text.toString())
    }
}
