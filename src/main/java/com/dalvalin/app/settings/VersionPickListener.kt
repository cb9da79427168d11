/*
 * Receives a picked index and label in b, records the index in DeviceConfig and shows the label on
 * RealSettings through the owner's activity.
 */
package com.dalvalin.app.settings

import c.b.a.a.a_2
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import kotlinx.android.synthetic.main.activity_realsettings.*

class VersionPickListener(val owner: QrVersionClickListener) : a_2.a_3() {

    override fun b(index: Int, item: String) {
        LogUtil.debug("" + index.toString())
        DeviceConfig.getInstance().setStoredQrVer(index)
        owner.activity.currentVer.text = item
    }

}
