/*
 * Shows the full text of one property message, passed in the "PropertyDetail" intent extra that
 * PropertyItemOpenListener sets.
 */
package com.dalvalin.app.message.property

import android.view.MenuItem
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity

class PropertyDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_property_detail
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns true for any item.
        return true
    }

    override fun initViews() {
        setSupportActionBar(findViewById(R.id.detail_toolbar))
        // 显示返回的按钮
        supportActionBar?.let{
            it.setDisplayHomeAsUpEnabled(true)
            // 不显示toolbar默认的名字
            it.setDisplayShowTitleEnabled(false)
        }
        // getStringExtra returns null when the extra is absent, and the text view then shows no
        // text.
        val msg = intent.getStringExtra("PropertyDetail")
        findViewById<TextView>(R.id.msgText).text = msg
    }
}
