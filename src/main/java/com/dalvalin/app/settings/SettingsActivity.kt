/*
 * Settings hub screen: BaseActivity gets its layout from getLayoutId. initViews installs the
 * toolbar as the action bar with an up arrow and wires four rows to listeners that each hold this
 * activity.
 */
package com.dalvalin.app.settings

import android.view.MenuItem
import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_settings

    // Home, the up arrow, goes back; every item, null included, is reported as handled.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }

    override fun initViews() {
        // This must come before reading supportActionBar so that the toolbar is the bar being
        // configured.
        setSupportActionBar(setting_toolbar)
        // 创建actionbar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        // 设置
        settings.setOnClickListener(OpenRealSettingsListener(this))
        // 安防操作
        findViewById<View>(R.id.security_center).setOnClickListener(OpenDefenceListener(this))
        // 应用意见
        suggestion.setOnClickListener(OpenSuggestionListener(this))
        // 关于应用
        about.setOnClickListener(OpenAppInfoListener(this))
    }
}
