/*
 * Shows the bound devices as a grid of one-key unlock buttons, or an empty message when there are
 * none. It first shows the saved list in its stored order. On each BindEvent it asks
 * DevicePresenter to reconcile that list with the bound devices, then shows it sorted by click
 * count. DeviceClickListener reaches into the internal adapter, presenter and store to open doors
 * and record taps.
 */
package com.dalvalin.app.unlock.onekey

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.entity.BindDeviceInfoItem
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.BindEvent
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.DeviceUnboundEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OneKeyUnlockFragment : BaseFragment() {

    /**
     * This is internal, like presenter and deviceStore, so that DeviceClickListener can read the
     * list and save changes.
     */
    internal lateinit var unlockAdapter: DeviceAdapter

    internal lateinit var presenter: DevicePresenter

    internal val deviceStore = DeviceConfig.getInstance()

    override fun getLayoutId(): Int = R.layout.fragment_one_key_unlock

    override fun initData(savedInstanceState: Bundle?) {
        LogUtil.debugForObject(this, "init")
        presenter = DevicePresenter()
        unlockAdapter = DeviceAdapter(context!!)
        unlockAdapter.setOnItemClickListener(DeviceClickListener(this))
        // Six spans let GridSpanSizeLookup fit two wide cells in the first row and three cells in
        // each row after it.
        val layoutManager = GridLayoutManager(activity, 6, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = GridSpanSizeLookup()
        view!!.findViewById<RecyclerView>(ViewIds.oneKeyUnlock).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(ViewIds.oneKeyUnlock).adapter = unlockAdapter
        unlockAdapter.setData(presenter.parseDevices(deviceStore.getOneKeyList()))
        updateEmptyState()
        // Registration comes last because a sticky BindEvent that was already posted is delivered
        // as soon as this registers, and refreshDevice needs the presenter and adapter to be set
        // by then.
        EventBus.getDefault().register(this)
    }

    private fun updateEmptyState() {
        // With no door to open, the empty view shows in place of the list.
        if (unlockAdapter.dataList.isEmpty()) {
            view!!.findViewById<TextView>(ViewIds.emptyView).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(ViewIds.oneKeyUnlock).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(ViewIds.emptyView).visibility = View.GONE
            view!!.findViewById<RecyclerView>(ViewIds.oneKeyUnlock).visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the posting thread, so posting DeviceUnboundEvent from a background thread touches the
     * adapter off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun clearView(event: DeviceUnboundEvent) {
        unlockAdapter.clearItems()
    }

    override fun onDestroyView() {
        // Unregistering here stops refreshDevice and clearView from being called once this view is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshDevice(event: BindEvent) {
        val devices = presenter.getDevices()
        sortAndShow(devices)
        updateEmptyState()
    }

    internal fun sortAndShow(devices: ArrayList<BindDeviceInfoItem>) {
        // sortedWith builds a new list, so the caller's list keeps its order. Devices with equal
        // click counts keep their relative order.
        val sorted = devices.sortedWith(ClickCountComparator<BindDeviceInfoItem>())
        val list = ArrayList(sorted)
        unlockAdapter.setData(list)
    }
}
