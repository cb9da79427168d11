/*
 * Hosts the abnormal-report screen. It sets up the toolbar with an up arrow and a text title,
 * places an AbnormalReportFragment in the container, and pairs that fragment with a new presenter.
 */
package com.dalvalin.app.care.health.reportlist.abnormalreport

import android.view.MenuItem
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

class AbnormalReportActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_abnormal
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up arrow acts like the back key, and the item is still passed on to the
            // superclass.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(findViewById(ViewIds._toolbar))
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowTitleEnabled(false)
        val title = findViewById<TextView>(ViewIds._title)
        title.setText(R.string.abnormal_report)
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val fragment = supportFragmentManager.findFragmentById(R.id._container) as? AbnormalReportFragment ?: AbnormalReportFragment()
        supportFragmentManager.beginTransaction().replace(R.id._container, fragment).commit()
        // No field keeps the presenter. Its constructor calls setPresenter on the fragment, which
        // holds the only reference. This must happen before the fragment's initData reads the
        // lateinit presenter.
        AbnormalReportPresenterImpl(fragment)
    }
}
