/*
 * Defines the calls the presenter makes on the screen. showMessage takes a string resource id.
 */
package com.dalvalin.app.message.property

interface PropertyView {

    fun showMessage(res: Int)

    fun setAdapter(adapter: PropertyAdapter)

    fun setRefreshing(refreshing: Boolean)

}
