/*
 * Runs when a scan times out. In KITKAT mode it stops the scan and posts IntValue(3). In LOLLIPOP
 * mode it does the same only when busy is true; otherwise it calls switchToKitkatScan.
 */
package com.dalvalin.service

import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus

internal class BleScanTimeoutTask(private val service: BleScanService) : Runnable {
    override fun run() {
        // This check runs first, so a switch made below does not also cause a KITKAT timeout in
        // the same run.
        if (service.scanType == service.ANDROID_KITKAT_SCAN) {
            LogUtil.debugWithTag(service.TAG, "KITKAT TimeOut")
            service.stopScan()
            EventBus.getDefault().post(IntValue(3))
        }
        //当前是Lollipop模式，如果不是busy状态，就切回KITKAT模式
        if (service.scanType == service.ANDROID_LOLLIPOP_SCAN) {
            if (service.busy) {
                LogUtil.debugWithTag(service.TAG, "LOLLIPOP TimeOut")
                service.stopScan()
                EventBus.getDefault().post(IntValue(3))
            } else {
                service.switchToKitkatScan()
            }
        }
    }

}
