/*
 * Shows one change log entry. The position extra set by VerHistoryItemClickListener indexes the
 * change_log array, so entry N here belongs to row N of the version history list.
 */
package com.dalvalin.app.settings.appinfo

import android.view.MenuItem
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_verdetail.*

class VerDetailActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_verdetail

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }

    override fun initViews() {
        setSupportActionBar(_toolbar)
        toolbarTitle.setText(R.string.change_log)
        // 创建actionbar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        // Defaults to 0 when the extra is missing; the value must be within change_log or the
        // lookup below throws.
        val position = intent.getIntExtra(VerHistoryItemClickListener.position, 0)
        val detailStrs = resources.getStringArray(R.array.change_log)
        // 更新textview内容
        changeLog.text = detailStrs[position]
    }
}
