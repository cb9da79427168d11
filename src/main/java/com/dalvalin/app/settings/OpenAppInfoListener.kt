/*
 * Click handler that starts AppInfoActivity from the SettingsActivity it was built with, using an
 * explicit intent and no extras.
 */
package com.dalvalin.app.settings

import android.content.Intent
import android.view.View
import com.dalvalin.app.settings.appinfo.AppInfoActivity

// 点击跳转到关于app
class OpenAppInfoListener(val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, AppInfoActivity::class.java))
    }

}
