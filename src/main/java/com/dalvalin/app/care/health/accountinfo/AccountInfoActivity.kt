package com.dalvalin.app.care.health.accountinfo

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

/**
 * 用户基本信息
 */
class AccountInfoActivity : BaseActivity() {
    /**
     * Home (the up arrow) acts as back; the call still goes to super so other items are handled
     * there.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds._toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(ViewIds._title).setText(R.string.user_info)
        // The fragment's view and presenter are wired here, and the Activity keeps no reference to
        // either.
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val customerFragment = supportFragmentManager.findFragmentById(R.id._container) as? CustomerInfoFragment ?: CustomerInfoFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id._container, customerFragment)
        transaction.commit()
        // Creating the presenter is enough: its init calls setPresenter on the fragment, so the
        // fragment keeps it.
        CustomerInfoPresenterImpl(customerFragment)
    }

    override fun getLayoutId() = R.layout.container_with_toolbar


}
