/*
 * Starts an update check from the about screen and shows its progress bar, unless upgradeRunning
 * is set, in which case only a message is shown.
 */
package com.dalvalin.app.settings.appinfo

import android.view.View
import com.dalvalin.R
import com.dalvalin.utils.UpgradeManager
import kotlinx.android.synthetic.main.activity_appinfo.*

class CheckUpdateListener(val activity: AppInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The bar becomes visible only on the path past this check.
        if (activity.upgradeRunning) {
            activity.notifyUser(activity.getString(R.string.upgrade_service_running))
            return
        }
        // 开始检查更新
        UpgradeManager.checkForUpdate(activity)
        // 顺便显示转圈圈
        activity.progressbar.visibility = View.VISIBLE
    }

}
