/*
 * About screen showing the version name and links to version history, both agreements and an
 * update check. It registers with EventBus in initViews and unregisters in onDestroy. A sticky
 * StateFlag sets upgradeRunning, which CheckUpdateListener consults before showing the progress
 * bar. Any UpgradeCheckedEvent, or a back press while the bar is visible, turns it off again.
 */
package com.dalvalin.app.settings.appinfo

import android.content.pm.PackageManager
import android.view.MenuItem
import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.UpgradeCheckedEvent
import com.dalvalin.utils.StateFlag
import com.dalvalin.utils.UpgradeManager
import kotlinx.android.synthetic.main.activity_appinfo.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppInfoActivity : BaseActivity() {

    /**
     * Mirrors the last StateFlag value; false until one arrives.
     */
    internal var upgradeRunning = false

    override fun getLayoutId() = R.layout.activity_appinfo

    /**
     * Sticky, so a StateFlag posted before registration is still delivered when initViews
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun isUpgradeServiceRunning(eventMsg: StateFlag) {
        upgradeRunning = eventMsg.value
    }

    // 进度条显示时，返回键先停止更新检查并隐藏进度条
    override fun onBackPressed() {
        if (progressbar.visibility == View.VISIBLE) {
            UpgradeManager.unregisterUpdates()
            enableProgressbar(false, progressbar)
        } else {
            super.onBackPressed()
        }
    }

    private fun getVersionName(): String {
        try {
            val pi = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS)
            // On any failure the stack trace is printed and the label falls back to empty.
            return pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onDestroy() {
        // Drops both the EventBus subscription and any update registration, matching the register
        // in initViews.
        EventBus.getDefault().unregister(this)
        UpgradeManager.unregisterUpdates()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        // 导入toolbar
        setSupportActionBar(_toolbar)
        toolbarTitle.setText(R.string.about_app)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        versionName.text = getVersionName()
        // Each listener keeps this activity so it can start screens, read upgradeRunning or show
        // messages.
        verInfo.setOnClickListener(OpenVerHistoryListener(this))
        serviceContions.setOnClickListener(OpenServiceAgreementListener(this))
        userContions.setOnClickListener(OpenUserAgreementListener(this))
        checkUpdate.setOnClickListener(CheckUpdateListener(this))
    }

    /**
     * Any UpgradeCheckedEvent hides the progress bar, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCheckProgressbar(msg: UpgradeCheckedEvent) {
        enableProgressbar(false, progressbar)
    }

    // showToast受保护，供监听器调用
    internal fun notifyUser(message: String) {
        showToast(message)
    }
}
