/*
 * Handles GATT events for one connection owned by BleScanService, reading and changing that
 * service's shared fields gatt, busy, scanPaused and scanType. The flow runs: connect, a 600 ms
 * pause, service discovery, then on success mark busy and call sendPacket. A successful non-empty
 * write posts IntValue(4) and disconnects. The disconnect closes the gatt, posts IntValue(5) and,
 * while not busy, either switches the scan mode or posts FlagValue(false). Other components learn
 * of progress only through these EventBus events.
 */
package com.dalvalin.service

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.util.Log
import com.dalvalin.utils.FlagValue
import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus

class BleGattCallback(private val service: BleScanService):
        BluetoothGattCallback() {


    /**
     * Read results are only logged and are never passed on or posted.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        LogUtil.debugWithTag(service.TAG, "*** onCharacteristicRead ***")
        when (status) {
            BluetoothGatt.GATT_SUCCESS -> {
                val value = characteristic.value

                if (value != null && value.isNotEmpty()) {
                    LogUtil.debugWithTag(service.TAG, "蓝牙读取成功")
                }
            }
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        LogUtil.debugWithTag(service.TAG, "*** onCharacteristicWrite ***")
        when (status) {
            BluetoothGatt.GATT_SUCCESS -> {
                val value = characteristic.value
                if(value!=null&&value.isNotEmpty()){
                    // Disconnects right after the first successful non-empty write, so each
                    // connection delivers a single packet and then ends.
                    EventBus.getDefault().post(IntValue(4))
                            gatt.disconnect()
                }
            }
            else -> {
                LogUtil.debugWithTag(service.TAG, "写入失败")
            }
        }
    }





    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.debugWithTag(service.TAG, "Connected to GATT server.")
            // Attempts to discover services after successful connection.
            try {
                // Blocks the callback thread for 600 ms before discovery. Discovery is started on
                // service.gatt rather than the gatt parameter, so the service field must already
                // hold this connection.
                Thread.sleep(600L)

                Log.i(service.TAG, "Attempting to start service discovery:" +
                        service.gatt?.discoverServices())

            } catch (e: InterruptedException) {
                e.printStackTrace()
            }


        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.debugWithTag(service.TAG, "Disconnected from GATT server.")
            // Runs on every disconnect, including one that follows a failed connect, because
            // status is not checked here.
            service.scanPaused = false
            service.gatt?.close()
            EventBus.getDefault().post(IntValue(5))
            // Both checks read scanType at the time they run. So if switchToKitkatScan sets
            // scanType to ANDROID_KITKAT_SCAN, one disconnect can trigger both branches.
            if (!service.busy && service.scanType == service.ANDROID_LOLLIPOP_SCAN ) {
                service.switchToKitkatScan()
            }
            if (!service.busy&&service.scanType == service.ANDROID_KITKAT_SCAN){
                EventBus.getDefault().post(FlagValue(false))
            }


        }
    }


    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        LogUtil.debugWithTag(service.TAG, "onServicesDiscovered received: $status")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // busy is set before sendPacket and is not cleared in this class. Later disconnects
            // therefore skip both scan branches above until BleScanService resets it.
            service.busy = true
            service.sendPacket()

        } else {
            LogUtil.debugWithTag(service.TAG, "onServicesDiscovered received: unSuccess")

        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
    }



}
