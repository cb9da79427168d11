/*
 * Hosts the health screen: a toolbar with an up arrow and a fixed title, a menu leading to the
 * bind, get-code and change-code screens, and a HealthFragment in the container. On every
 * initViews it builds an AccountHealthPresenter with that fragment.
 */
package com.dalvalin.app.care.health

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.health.bindaccount.BindAccountActivity
import com.dalvalin.app.care.health.changeauthcode.ChangeCodeActivity
import com.dalvalin.app.care.health.getauthcode.GetCodeActivity
import com.dalvalin.ui.BaseActivity

class HealthActivity : BaseActivity() {
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.health_menu, menu)
        // The menu is inflated first, and then super's result is returned.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
            }
            R.id.bind_health_account -> {
                startActivity(Intent(this, BindAccountActivity::class.java))
            }
            R.id.get_aut_code -> {
                startActivity(Intent(this, GetCodeActivity::class.java))
            }
            R.id.change_aut_code -> {
                startActivity(Intent(this, ChangeCodeActivity::class.java))
            }
        }
        // Every item, including unhandled ones, is reported as consumed, and super is never
        // called.
        return true
    }

    override fun getLayoutId(): Int = R.layout.container_with_toolbar

    override fun initViews() {
        // The toolbar and title views come from the container_with_toolbar layout set in
        // getLayoutId.
        setSupportActionBar(findViewById<Toolbar>(ViewIds._toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // The built-in title is hidden because the screen title is written into the separate
            // _title TextView below.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        findViewById<TextView>(ViewIds._title).setText(R.string.health_data)

        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val fragment = supportFragmentManager.findFragmentById(R.id._container) as? HealthFragment ?: HealthFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id._container, fragment)
        fragmentTransaction.commit()
        // The presenter instance is not assigned to anything here; it is only constructed with the
        // fragment.
        AccountHealthPresenter(fragment)
    }
}
