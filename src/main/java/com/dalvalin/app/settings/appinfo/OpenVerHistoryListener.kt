/*
 * Click handler that starts VerHistoryActivity from the about screen, passing no extras.
 */
package com.dalvalin.app.settings.appinfo

import android.content.Intent
import android.view.View

class OpenVerHistoryListener(val activity: AppInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, VerHistoryActivity::class.java))
    }

}
