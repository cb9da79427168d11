/*
 * Click handler that opens RealSettings from the owning SettingsActivity through an explicit
 * intent without extras.
 */
package com.dalvalin.app.settings

import android.content.Intent
import android.view.View

// 点击跳转到RealSettings设置页
class OpenRealSettingsListener(val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, RealSettings::class.java))
    }

}
