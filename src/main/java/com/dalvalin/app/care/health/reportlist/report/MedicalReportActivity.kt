/*
 * Uses the container_with_toolbar layout and fills its _container slot with the report fragment.
 */
package com.dalvalin.app.care.health.reportlist.report

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

/**
 * Hosts a single MedicalReportFragment under a toolbar whose title comes from its own TextView rather
 * than the action bar.
 */
class MedicalReportActivity : BaseActivity() {
    private lateinit var fragment: MedicalReportFragment

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Tapping the up arrow goes back. The call still falls through to super, so the returned
        // value is whatever the base class decides.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds._toolbar))
        val bar = supportActionBar
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true)
            // The built-in action bar title is hidden so that only the layout's own _title
            // TextView shows a title.
            bar.setDisplayShowTitleEnabled(false)
        }
        val titleView = findViewById<TextView>(ViewIds._title)
        titleView.setText(R.string.report)

        fragment = MedicalReportFragment()
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Each call to initViews creates a new fragment and replaces whatever is in _container.
        // commit does not run the transaction immediately.
        transaction.replace(R.id._container, fragment)
        transaction.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.container_with_toolbar
    }
}
