package com.dalvalin.app.main

interface MainView {
    fun showError(error: String)
    fun showMessage(message: String)
    fun setLoading(isLoading: Boolean)
    fun updateSipStatus(sipStatus: Int)
    fun showUnreadBadge(hasUnread: Boolean)

    /**
     * Called after a successful unbind and when a DeviceBoundEvent arrives.
     */
    fun showAccountInfo()
}
