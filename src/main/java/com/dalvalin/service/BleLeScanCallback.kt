/*
 * Handles results from the older BluetoothAdapter LE scan API. When a bound device is seen while
 * scanPaused is false, it stops the scan, posts IntValue(2) and tries to connect. The connect
 * result is stored in scanPaused and posted as a FlagValue.
 */
package com.dalvalin.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.dalvalin.utils.FlagValue
import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
internal class BleLeScanCallback(private val service: BleScanService) : BluetoothAdapter.LeScanCallback {

    override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
        // device is forced non-null, so a null device throws here.
        val deviceName = device!!.name
        val deviceAddress = device.address
        if (service.isBoundDevice(deviceName) && !service.scanPaused) {
            LogUtil.debugWithTag(
                service.TAG,
                "KITKAT---device Name $deviceName -----device address $deviceAddress"
            )
            //停止扫描，只要扫描到就停止
            service.stopScan()
            //扫描到目标设备
            EventBus.getDefault().post(IntValue(2))
            //连接设备
            service.scanPaused = service.connect(deviceAddress)
            EventBus.getDefault().post(FlagValue(service.scanPaused))
            // When connect returns false, scanPaused stays false, so a later result from a bound
            // device can start another attempt.
            if (!service.scanPaused) {
                service.stopScan()
            }
        }
    }
}
