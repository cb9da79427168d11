/*
 * Calls the presenter and its load callback use to drive the list, spinner and toasts.
 */
package com.dalvalin.app.message.security

interface SecurityView {
    fun showMessage(resId:Int)
    fun setAdapter(adapter: SecurityAdapter)
    fun setRefreshing(refreshing: Boolean)
}
