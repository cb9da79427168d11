/*
 * Handles results from the ScanCallback API (API 21 and up) and mirrors the older callback. A
 * result from a bound device, while scanPaused is false, stops the scan, posts IntValue(2) and
 * tries to connect. The connect result is stored in scanPaused and posted. Batch results are only
 * logged, and a scan failure stops scanning.
 */
package com.dalvalin.service

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.dalvalin.utils.FlagValue
import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus

class BleScanResultCallback(private val service: BleScanService) : ScanCallback() {

    override fun onBatchScanResults(results: List<ScanResult>) {
        for (result in results) {
            LogUtil.debugWithTag(service.TAG + "ScanResult - Results", result.toString())
        }
    }

    /**
     * errorCode is not inspected, so every failure code leads to the same stop.
     */
    override fun onScanFailed(errorCode: Int) {
        LogUtil.debugWithTag(service.TAG, "scan failed")
        //扫描失败时终止扫描
        service.stopScan()
    }

    @TargetApi(21)
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val device: BluetoothDevice = result.device
        val deviceName = device.name
        val deviceAddress = device.address
        if (service.isBoundDevice(deviceName) && !service.scanPaused) {
            LogUtil.debugWithTag(
                    service.TAG,
               "LOLLIPOP---device Name $deviceName -----device address $deviceAddress"
            )
            //停止扫描，搜索到结果的时候就停止扫描，只搜索一次
            service.stopScan()
            //消息类型为已经搜到设备的消息
            EventBus.getDefault().post(IntValue(2))
            // While scanPaused holds a true result, the check above ignores any further results in
            // both callbacks.
            service.scanPaused = service.connect(deviceAddress) //连接设备
            EventBus.getDefault().post(FlagValue(service.scanPaused))
            if (!service.scanPaused) {
                service.stopScan()
            }
        }
    }

}
