/*
 * Pull-to-refresh reloads the current customer's reports through the presenter, so customer must
 * already be parsed.
 */
package com.dalvalin.app.care.health.reportlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 描述：下拉刷新事件
 */
class RefreshListener(private val fragment: ReportListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.getPresenter().loadReports(fragment.customer.customerID)
    }

}
