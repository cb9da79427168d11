/*
 * Lists the ver_history strings with item_one rows and sends a tapped row's position to
 * VerDetailActivity through VerHistoryItemClickListener.
 */
package com.dalvalin.app.settings.appinfo

import android.view.MenuItem
import android.widget.ArrayAdapter
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_historyver.*

class VerHistoryActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_historyver

    // Only home has an action, going back; true is returned for any item.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }

    override fun initViews() {
        // 导入toolbar
        setSupportActionBar(_toolbar)
        toolbarTitle.setText(R.string.ver_info)
        // 创建actionbar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        // The order here must match change_log, since VerDetailActivity reads that array by the
        // same position.
        val verHistory = resources.getStringArray(R.array.ver_history)
        // 设置adapter
        verList.adapter = ArrayAdapter(this, R.layout.item_one, verHistory)
        // 设置每一项的点击事件
        verList.setOnItemClickListener(VerHistoryItemClickListener(this))
    }
}
