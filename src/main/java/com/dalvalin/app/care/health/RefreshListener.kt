/*
 * Runs the health presenter's refresh whenever the user pulls the fragment's swipe-refresh layout.
 */
package com.dalvalin.app.care.health

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListener(private val fragment: HealthFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.presenter.refresh()
    }
}
