/*
 * Hosts the property message list and hands its logic to PropertyPresenter through the
 * PropertyView interface. initViews creates the presenter first, so the pull-to-refresh listener
 * and later callbacks find it already set. The presenter supplies the adapter through setAdapter
 * and drives the spinner through setRefreshing. onDestroy asks the presenter to cancel its request
 * before the activity is torn down.
 */
package com.dalvalin.app.message.property

import android.graphics.Color
import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.R
import com.dalvalin.widget.SpaceItemDecoration
import com.dalvalin.ui.BaseActivity

class PropertyActivity : BaseActivity(), PropertyView {

    override fun getLayoutId(): Int {
        return R.layout.activity_property
    }

    /**
     * Internal so that PropertyRefreshListener can call refresh on it. It is lateinit and is set
     * as the first step of initViews.
     */
    internal lateinit var presenter: PropertyPresenter
    private var refreshing = false

    override fun onDestroy() {
        presenter.cancelRequest()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Consumes every menu item, not just home.
        return true
    }

    override fun initViews() {
        presenter = PropertyPresenter(this)
        setSupportActionBar(findViewById(R.id._toolbar))
        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.property)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        findViewById<RecyclerView>(R.id.propertyList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.propertyList).addItemDecoration(SpaceItemDecoration(this))
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(Color.RED)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setSize(SwipeRefreshLayout.LARGE)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(PropertyRefreshListener(this))
    }

    override fun showMessage(res: Int) {
        // Takes a string resource id and resolves it to text before showing it as a toast.
        val str = getString(res)
        showToast(str)
    }

    override fun setAdapter(adapter: PropertyAdapter) {
        findViewById<RecyclerView>(R.id.propertyList).adapter = adapter
    }

    override fun setRefreshing(refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = refreshing
        // Keeps a copy of the spinner state next to the view's own state.
        this.refreshing = refreshing
    }
}
