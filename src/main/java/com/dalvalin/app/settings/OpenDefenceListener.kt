package com.dalvalin.app.settings

import android.content.Intent
import android.view.View
import com.dalvalin.app.settings.defence.DefenceActivity

// 打开安防操作（防区）
class OpenDefenceListener(val activity: SettingsActivity) : View.OnClickListener {

    /**
     * Opens the zone arming screen as a new activity on top of this one.
     */
    override fun onClick(v: View?) {
        // The activity is the context, so the new screen joins its task without a new-task flag.
        activity.startActivity(Intent(activity, DefenceActivity::class.java))
    }

}
