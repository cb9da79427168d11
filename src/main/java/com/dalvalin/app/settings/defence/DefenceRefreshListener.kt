/*
 * Pull-to-refresh listener that reloads the zone list through the presenter.
 */
package com.dalvalin.app.settings.defence

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DefenceRefreshListener(private val activity: DefenceActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.presenter.loadZones()
    }
}
