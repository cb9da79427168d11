package com.dalvalin.app.login

import android.widget.Button
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun logsInAndOpensTheMainScreen() {
        Host.launchApp<android.app.Activity>()
        val login = Host.follow<LoginActivity>()
        login.findViewById<EditText>(ViewIds.phone_number_et).setText("13800000001")
        login.findViewById<EditText>(ViewIds.password_et).setText("123456")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        val main = Host.follow<android.app.Activity>()
        assertTrue(main is MainActivity)
        assertEquals("13800000001", DeviceConfig.getInstance().mAppId)
        assertEquals("13800000001", AccountManager.getInstance().getAccountList()[0].getUsername())
    }

    @Test
    fun aWrongPasswordIsRefused() {
        Host.launchApp<android.app.Activity>()
        val login = Host.follow<LoginActivity>()
        login.findViewById<EditText>(ViewIds.phone_number_et).setText("13800000001")
        login.findViewById<EditText>(ViewIds.password_et).setText("654321")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        assertEquals(login.getString(com.dalvalin.R.string.ac_or_pw_err), Host.dialogMessage())
        assertEquals("", DeviceConfig.getInstance().mAppId)
    }
}
