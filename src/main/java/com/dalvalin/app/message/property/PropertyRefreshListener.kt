/*
 * Starts a presenter refresh on each pull-to-refresh gesture. The presenter is set in initViews
 * before this listener is attached.
 */
package com.dalvalin.app.message.property

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PropertyRefreshListener(
    private val activity: PropertyActivity
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.presenter.refresh()
    }

}
