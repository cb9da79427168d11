/*
 * Logs the user out on a click. It removes the push alias, stops the SIP service, resets device
 * settings, marks the account as exited and replaces MainActivity with LoginActivity.
 */
package com.dalvalin.app.main

import android.content.Intent
import android.view.View
import com.dalvalin.app.login.LoginActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.SipManager

class LogoutClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // deleteAlias checks prefs.mAppId, so it has to run before DeviceConfig is reset below.
        activity.presenter.deleteAlias()
        SipManager.stopSipService(activity.applicationContext)
        DeviceConfig.getInstance().reset()
        AccountManager.getInstance().setExited(true)
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

}
