/*
 * Hosts the health-record list. It sets up the toolbar, passes the customer JSON from the
 * launching intent to a ReportListFragment and attaches a ReportListPresenterImpl. The Up button
 * acts like back.
 */
package com.dalvalin.app.care.health.reportlist

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity
import org.json.JSONObject

/**
 * 描述：健康档案
 */
class ReportListActivity : BaseActivity() {
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.container_with_toolbar

    override fun initViews() {
        setSupportActionBar(findViewById(ViewIds._toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        val customerJson = intent.getStringExtra("customerJson")
        // A malformed extra throws JSONException here, before the fragment is created.
        val jsonObject = JSONObject(customerJson)
        val title = getString(R.string.ones_health_data)
        val titleV: TextView = findViewById(ViewIds._title)
        titleV.text = title
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val listFragment = supportFragmentManager.findFragmentById(R.id._container) as? ReportListFragment ?: ReportListFragment()
        val bundle = Bundle()
        // ReportListFragment.initData reads this key back with Gson.
        bundle.putString("customer", jsonObject.toString())
        listFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id._container, listFragment)
                .commit()
        // Not kept in a local. The fragment's initData calls its presenter, so the presenter must
        // be set through setPresenter by then.
        ReportListPresenterImpl(listFragment)
    }
}
