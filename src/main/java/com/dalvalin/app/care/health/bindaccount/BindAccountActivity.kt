/*
 * Hosts the account binding screen: it sets up the toolbar with an up arrow and a title, places
 * the binding fragment in the container, and creates the presenter, which registers itself with
 * the fragment. The home button goes back like the system back key.
 */
package com.dalvalin.app.care.health.bindaccount

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

/**
 * 绑定健康账号
 */
class BindAccountActivity : BaseActivity() {


    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds._toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(ViewIds._title).setText(R.string.bind_health_account)
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val bindAccountFragment = supportFragmentManager.findFragmentById(R.id._container) as? BindAccountFragment ?: BindAccountFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id._container, bindAccountFragment)
        transaction.commit()
        // The activity drops this reference; the fragment keeps the presenter through
        // setPresenter.
        BindAccountPresenterImpl(bindAccountFragment)

    }

    override fun getLayoutId() = R.layout.container_with_toolbar

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
