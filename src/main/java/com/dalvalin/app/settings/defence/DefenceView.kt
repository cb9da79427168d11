/*
 * Callbacks the presenter and observers use to update the defence screen.
 */
package com.dalvalin.app.settings.defence

interface DefenceView {
    fun showToast(resId: Int)
    fun showZones(adapter: DefenceAdapter)
    fun setRefreshing(refreshing: Boolean)
}
