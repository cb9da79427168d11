/*
 * Hosts the security alert list. initViews creates the presenter, whose constructor at once calls
 * back into setAdapter, then sets up the toolbar, the list's layout and spacing, and
 * pull-to-refresh. The presenter and its load callback drive the spinner and toasts through the
 * SecurityView methods, and onDestroy cancels any pending request.
 */
package com.dalvalin.app.message.security

import android.graphics.Color
import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.widget.SpaceItemDecoration
import com.dalvalin.ui.BaseActivity

class SecurityActivity : BaseActivity(), SecurityView {
    private lateinit var presenter:SecurityPresenter
    private var refreshing:Boolean = false
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelRequest()
    }
    /**
     * Returns true for every item, so each menu event counts as handled, including ones that are
     * not the home arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if(item.itemId == android.R.id.home)
                onBackPressed()
        }
        return  true
    }

    override fun initViews(){
        // Comes first because the presenter's init calls setAdapter and loads cached rows, so the
        // list view must already be findable through findViewById.
        presenter = SecurityPresenter(this)
        setSupportActionBar(findViewById(ViewIds._toolbar))
        val titleView = findViewById<TextView>(ViewIds.toolbarTitle)
        titleView.setText(R.string.alert)
        val actionBar = supportActionBar
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The built-in title is hidden because the custom toolbar TextView shows
            // R.string.alert.
            actionBar.setDisplayShowTitleEnabled(false)
        }


        findViewById<RecyclerView>(ViewIds.alertMsgList).run {
            layoutManager = LinearLayoutManager(this@SecurityActivity)
        }
        findViewById<RecyclerView>(ViewIds.alertMsgList)
                .addItemDecoration(SpaceItemDecoration(this))

        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).run {
            setColorSchemeColors((Color.RED))
            setSize(SwipeRefreshLayout.LARGE)
            // A pull calls refresh, which switches the spinner on again through
            // setRefreshing(true) until the load callback turns it off.
            setOnRefreshListener {
                presenter.refresh()
            }
        }
    }

    override fun showMessage(resId:Int) {
        showToast(getString(resId))
    }
    override fun setAdapter(adapter: SecurityAdapter){
        findViewById<RecyclerView>(ViewIds.alertMsgList).run {
            setAdapter(adapter)
        }
    }
    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).run {
            setRefreshing(refreshing)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_security
    }
}
