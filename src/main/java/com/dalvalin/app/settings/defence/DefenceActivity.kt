/*
 * Screen that lists alarm zones in a three-column grid, with buttons to arm and disarm all zones
 * and pull-to-refresh. The activity owns a DefencePresenter and passes clicks, taps and refreshes
 * to it through small listener classes. The presenter calls back through DefenceView to show
 * toasts, attach the adapter and toggle the spinner.
 */
package com.dalvalin.app.settings.defence

import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

class DefenceActivity() : BaseActivity(), DefenceView {
    /**
     * Assigned in initViews; every listener and onDestroy read it through this property.
     */
    lateinit var presenter: DefencePresenter

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delayed reload posted after a control request and drops requests registered
        // under the presenter's class name, so no callback reaches this destroyed activity.
        presenter.release()
    }

    // 处理工具栏菜单的点击
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                }
            }
        }
        // Returns true for every item, so any menu selection counts as handled even when it is not
        // the home button.
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_defence
    }

    override fun initViews() {
        // Must run before the listeners below are used: the presenter's init calls showZones on
        // this activity, which attaches the adapter to the grid.
        presenter = DefencePresenter(this)
        // 设置Toolbar事件
        setSupportActionBar(findViewById<Toolbar>(ViewIds.`_toolbar`))
        findViewById<TextView>(ViewIds.toolbarTitle).setText(R.string.security_operation)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }

        // 设置按钮事件
        findViewById<Button>(ViewIds.defence).setOnClickListener(
            DefenceButtonListener(
                activity = this
            )
        )
        findViewById<Button>(ViewIds.undefence).setOnClickListener(
            UndefenceButtonListener(
                activity = this
            )
        )
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(
            DefenceRefreshListener(
                activity = this
            )
        )
        // First load when the screen opens; later loads come from pull-to-refresh and from the
        // delayed reload after a control request.
        presenter.loadZones()
    }

    override fun showToast(resId: Int) {
        val message = getString(resId)
        showToast(message)
    }

    override fun showZones(adapter: DefenceAdapter) {
        val recyclerView = findViewById<RecyclerView>(ViewIds.defenceGridView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        // A tapped cell reports its adapter position, which the presenter uses to index the same
        // data list.
        adapter.setOnItemClickListener(DefenceItemClickListener(this))
        // 设置GridView的适配器
        findViewById<RecyclerView>(ViewIds.defenceGridView).adapter = adapter
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Called from observers on both start and finish, and from loadZones when no request can
        // be sent.
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = refreshing
    }
}
