/*
 * Drives the app's launch path through the Host helper under Robolectric. One test logs in with
 * the remember box ticked, then relaunches Splash with a push payload. It checks that MainActivity
 * receives that payload unchanged and goes on to open the pushed message's screen. The other test
 * logs in without remembering the password and relaunches. The relaunch must end on the login
 * screen with the account-or-password error toast and the stored number filled in.
 */
package com.dalvalin.app

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.app.main.MainActivity
import com.dalvalin.app.message.property.PropertyActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test
    fun logsInByItselfWithTheRememberedAccountAndHandsOnAPush() {
        Host.launchApp<Activity>()
        val login = Host.follow<LoginActivity>()
        // The box is ticked before the login so that the account is kept with its password, which
        // the later Splash launch needs to log in without showing the login screen.
        login.findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked = true
        Host.login(login = login)

        val push = """{"n_extras":{"businessCode":"propertyInfo"},"n_content":"停水通知"}"""
        Host.launchApp<Splash> { putExtra("JMessageExtra", push) }
        val main = Host.follow<MainActivity>()
        assertEquals(push, main.intent.getStringExtra("native message json"))
        // MainActivity opens the pushed message's screen
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The sequence pulls started intents until the queue returns null and takes the first one
        // with a component, so intents without a component are skipped. firstNotNullOf throws if
        // no intent has one.
        assertEquals(PropertyActivity::class.java.name, generateSequence { app.nextStartedActivity }.firstNotNullOf { it.component?.className })
    }

    @Test
    fun aRefusedAutoLoginSaysSoAndOpensTheLoginScreen() {
        Host.login()
        // the password was not remembered, so the stand-in refuses the stored account
        Host.launchApp<Splash>()
        val login = Host.follow<LoginActivity>()
        assertEquals(login.getString(R.string.ac_or_pw_err), ShadowToast.getTextOfLatestToast())
        // Only the number is filled back in; the password field is left for the user because it
        // was not remembered.
        assertEquals("13800000001", login.findViewById<EditText>(ViewIds.phone_number_et).text.toString())
    }
}
