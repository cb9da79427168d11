/*
 * Drives the forgotten-password screen opened from the login screen. The first test requests an
 * SMS code and checks that the 60-second countdown disables the button. It then shows that
 * mismatched passwords are refused without touching the backend, sets the new password and logs in
 * with it. The second test feeds a refusal straight to the code observer. It checks that the
 * button is enabled again and that the presenter's codeSent flag stays false.
 */
package com.dalvalin.app.password

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.widget.Button
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.Host.press
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgetPasswordTest {
    @Test
    fun setsANewPasswordWithAnSmsCodeAndLogsInWithIt() {
        Host.launchApp<Activity>()
        val login = Host.follow<LoginActivity>()
        login.findViewById<Button>(ViewIds.forget_password_bt).performClick()
        val screen = Host.follow<ForgetPasswordActivity>()
        fun field(id: Int) = screen.findViewById<EditText>(id)
        val codeButton = screen.findViewById<Button>(ViewIds.verification_code_bt)

        field(ViewIds.phone_et).setText("13800000001")
        codeButton.performClick()
        // A button text of "60 S" shows the countdown has started after the request.
        Host.waitUntil { codeButton.text == "60 S" }
        assertFalse(codeButton.isEnabled)
        field(ViewIds.verification_code_et).setText(Host.backend.smsCode("13800000001"))
        field(ViewIds.password_et).setText("654321")
        // The confirmation differs from the new password by its last digit. The mismatch dialog
        // must appear and the backend must keep the old password.
        field(ViewIds.sure_password_et).setText("654322")
        screen.findViewById<Button>(ViewIds.confirm_bt).performClick()
        Host.awaitDialog(screen.getString(R.string.password_equal_no)).press(BUTTON_POSITIVE)
        assertEquals("123456", Host.backend.user("13800000001")!!.password)

        field(ViewIds.sure_password_et).setText("654321")
        screen.findViewById<Button>(ViewIds.confirm_bt).performClick()
        Host.awaitDialog(screen.getString(R.string.modefy_password_success)).press(BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)

        // The existing login screen, still under the finished reset screen, is reused to log in
        // with the new password.
        Host.login(password = "654321", login = login)
        assertEquals("13800000001", DeviceConfig.getInstance().mAppId)
    }

    @Test
    fun aRefusedCodeRequestLetsTheUserAskAgain() {
        Host.launchApp<Activity>()
        Host.follow<LoginActivity>().findViewById<Button>(ViewIds.forget_password_bt).performClick()
        val screen = Host.follow<ForgetPasswordActivity>()
        val presenter = ForgetPasswordActivity.getPresenter(screen)
        val codeButton = screen.findViewById<Button>(ViewIds.verification_code_bt)
        screen.findViewById<EditText>(ViewIds.phone_et).setText("13800000001")
        codeButton.performClick()
        assertFalse(codeButton.isEnabled)

        // the stand-in refuses no valid number, so its answer is dropped for a refusal
        RetrofitClient.disposeMethod("hds.api.getSmsVcode")
        // The observer is built directly on the presenter and handed a JSON answer with result
        // "F". Its errorMsg text is what the dialog below must show.
        SendCodeObserver(presenter).onNext("""{"result":"F","errorMsg":"该号码未注册"}""")
        Host.awaitDialog("该号码未注册")
        assertTrue(codeButton.isEnabled)
        assertFalse(presenter.codeSent)
    }
}
