/*
 * Runnable that Splash posts with a delay to open the login screen and close itself.
 */
package com.dalvalin.app

import android.content.Intent
import com.dalvalin.app.login.LoginActivity

internal class LoginRedirectTask(
    private val splash: Splash
) : Runnable {
    override fun run() {
        val intent = Intent(splash, LoginActivity::class.java)
        splash.startActivity(intent)
        // Finishing removes Splash from the back stack, so back does not return to it.
        splash.finish()
    }
}
