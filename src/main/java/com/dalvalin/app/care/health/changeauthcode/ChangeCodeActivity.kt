/*
 * Hosts ChangeCodeFragment under a toolbar with a back arrow and a fixed title, then wires a new
 * ChangeCodePresenterImpl to whichever fragment instance ends up in the container.
 */
package com.dalvalin.app.care.health.changeauthcode

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

class ChangeCodeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.container_with_toolbar
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The home item (the back arrow) goes back, and every item still falls through to the
            // superclass.
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        val toolbar: Toolbar = findViewById(ViewIds._toolbar)
        setSupportActionBar(toolbar)
        // 获取ActionBar
        val actionBar = supportActionBar;
        if(null != actionBar){
            // 显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // 隐藏默认标题
        actionBar?.setDisplayShowTitleEnabled(false)
        val titleTv: TextView = findViewById(ViewIds._title)
        titleTv.setText(R.string.change_auth_code)

        // 初始化ChangeCodeFragment
        // Once the activity is recreated, the restored fragment is kept and given the presenter.
        val changeCodeFragment = supportFragmentManager.findFragmentById(R.id._container) as? ChangeCodeFragment ?: ChangeCodeFragment()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id._container, changeCodeFragment)
        transaction.commit()

        // The presenter is created only for its side effect: its constructor calls setPresenter on
        // the fragment, which fills the fragment's lateinit mPresenter.
        ChangeCodePresenterImpl(changeCodeFragment)

    }
}
