package com.dalvalin.app.device2

import android.view.View
import com.dalvalin.ui.BaseAdapter
import com.dalvalin.utils.LogUtil

/**
 * 设备列表项点击事件处理类
 */
class DeviceItemClickListener(private val fragment: SmartHomeFragment, private val adapter: DeviceAdapter)
    : BaseAdapter.OnItemClickListener {

    /**
     * position indexes adapter.dataList directly. Items without a sip number throw at the !! below.
     */
    override fun onItemClick(v: View, position: Int) {
        val item = adapter.dataList[position]
        LogUtil.debug(item.sipnum.toString())
        // Dials only while the fragment view is active. A null presenter skips the call but still
        // logs.
        if (fragment.isViewActive()) {
                fragment.presenter?.makeCall(item.sipnum!!, 0)
            LogUtil.debugWithTag("setSipNum",
                    item.sipnum!!)
        }
    }
}
