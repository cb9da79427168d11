/*
 * Opens the account-info screen for the fragment's customer when its image is tapped.
 */
package com.dalvalin.app.care.health.reportlist

import android.view.View

/**
 * 描述：用户信息点击事件
 */
class AccountInfoClickListener(private val fragment: ReportListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startAccountInfo()
    }
}
