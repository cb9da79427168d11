/*
 * Callbacks that DeviceBindPresenter uses to drive the device screen and to check whether it is
 * still active.
 */
package com.dalvalin.app.device2

interface DeviceView {
    fun setAdapter(adapter: DeviceAdapter)
    fun showMessage(messageId: Int)
    fun setEmptyState(isEmpty: Boolean)
    fun isViewActive(): Boolean
}
