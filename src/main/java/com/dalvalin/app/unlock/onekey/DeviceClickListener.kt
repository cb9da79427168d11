/*
 * Handles a tap on a one-key device: it opens that device's door, adds one to its click count,
 * saves the whole list and redraws it sorted.
 */
package com.dalvalin.app.unlock.onekey

import android.view.View
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.utils.DoorController

class DeviceClickListener(private val fragment: OneKeyUnlockFragment) : BaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        DoorController.openDoor(fragment.context?.applicationContext, fragment.unlockAdapter.dataList[position].uc)
        val devices = fragment.unlockAdapter.dataList
        val device = devices[position]
        device.clickCount += 1
        // The list is saved before sorting, so the stored order is the order that was shown before
        // this tap.
        fragment.deviceStore.setOneKeyList(fragment.presenter.serializeDevices(devices))
        fragment.sortAndShow(devices)
    }
}
