package com.dalvalin.app.care.health.getauthcode

import android.view.MenuItem
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

class GetCodeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.container_with_toolbar

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(findViewById(ViewIds._toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        val title: TextView = findViewById(ViewIds._title)
        title.setText(R.string.get_auth_code)
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val getCodeFragment = supportFragmentManager.findFragmentById(R.id._container) as? GetCodeFragment ?: GetCodeFragment()
        // The presenter wires itself into the fragment in its init block, so the fragment holds
        // it without a local here.
        supportFragmentManager.beginTransaction().replace(R.id._container, getCodeFragment).commit()
        // 创建logic 实体
        GetCodePresenterImpl(getCodeFragment)
    }
}
