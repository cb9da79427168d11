package com.dalvalin.service

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class BleScanService : Service() {

    private lateinit var bluetoothAdapter: BluetoothAdapter
    var gatt: BluetoothGatt? = null
    private var deviceAddress: String? = null
    private var scanning: Boolean = false
    var scanPaused: Boolean = false
    var busy: Boolean = false
    private lateinit var mHandler: Handler
    val TAG: String = "BleScanService"

    private val bindInfoManager = DeviceConfig.getInstance()

    // UUID
    private val SERVICE_UUID = "00006330-0000-1000-8000-00805f9b34fb"
    private val CHARACTERISTIC_UUID = "00006331-0000-1000-8000-00805f9b34fb"
    var scanType: Int = -1 // ANDROID_LOLLIPOP_SCAN 或 ANDROID_KITKAT_SCAN

    val ANDROID_LOLLIPOP_SCAN: Int = 0x0015
    val ANDROID_KITKAT_SCAN: Int = 0x0013

    private val SCAN_PERIOD: Long = 1000 * 10

    private val binder = LocalBinder()
    inner class LocalBinder : Binder() {
        fun getService(): BleScanService {
            return this@BleScanService
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val bleManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bleManager.adapter
        mHandler = Handler()
    }

    override fun onDestroy() {
        LogUtil.debugWithTag(TAG, "onDestroy")
        mHandler.removeCallbacks(scanTimeoutTask)
        stopScan2()
        super.onDestroy()
    }
    private val scanTimeoutTask: Runnable = BleScanTimeoutTask(this)

    /***
     * 开始scan后设置超时任务
     */
    private fun scheduleTimeout() {
        mHandler.postDelayed(scanTimeoutTask, SCAN_PERIOD)
    }

    /**
     * 切换到低版本的api
     */
    fun switchToKitkatScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.bluetoothLeScanner.stopScan(scanCallback)
        }
        LogUtil.debugWithTag(TAG, "LOLLIPOP start KITKAT Scan")
        //如果是 LOLLIPOP, 则停掉重新启动KITKAT 的 scan
        mHandler.removeCallbacks(scanTimeoutTask)
        startKitkatScan()
    }


    private val leScanCallback: BluetoothAdapter.LeScanCallback = BleLeScanCallback(this)

    private val scanCallback = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) BleScanResultCallback(this) else {
        LogUtil.debugWithTag(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP")
        null
    }


    fun sendPacket() {
        val gattService: BluetoothGattService? = gatt?.getService(UUID.fromString(SERVICE_UUID))
        if (gattService != null) {
            val characteristic: BluetoothGattCharacteristic? = gattService.getCharacteristic(UUID.fromString(CHARACTERISTIC_UUID))
            if (characteristic != null) {
                val charaProp = characteristic.properties
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                    LogUtil.debugWithTag(TAG, "------ READ -----")
                }
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
                    LogUtil.debugWithTag(TAG, "------ WRITE -----")
                    val appId = bindInfoManager.getStorgedAppId()
                    val communityId = bindInfoManager.mCommId
                    if (bindInfoManager.selectedItem == null || appId.length < 4) {
                        return
                    }
                    if (communityId.isNotEmpty() && communityId != "0") {
                        val item = bindInfoManager.selectedItem!!
                        var uc: String = item.uc
                        // 不足四位补齐
                        val start: Int = 4 - uc.length
                        if (start > 0) {
                            val zeros: String = "0000"
                            val pad: String = zeros.substring(0, start)
                            uc = pad + uc
                        }
                        var key: Int = Integer.valueOf(communityId)
                        val appIdSuffix: String = appId.substring(appId.length - 4)
                        val str: String = appIdSuffix + uc
                        val xorEncode: ByteArray = xorEncode(str, key)
                        LogUtil.debugWithTag(TAG, "------ WRITE - data----$str")
                        val packet: ByteArray = ByteArray(xorEncode.size + 2 + 4)
                        packet[0] = 170.toByte()
                        packet[1] = 255.toByte()
                        packet[2] = 1.toByte()
                        packet[3] = str.length.toByte()
                        var i: Int = 4
                        while (i < xorEncode.size + 4) {
                            packet[i] = xorEncode[i - 4]
                            i++
                        }
                        val crc: Int = crc16(0, packet, 2, i - 2)
                        packet[i] = (crc shr 8).toByte()
                        packet[i + 1] = crc.toByte()
                        for (b in packet) {
                            val tmp: String = String.format("0x%02x", b)
                            println(tmp)
                        }
                        characteristic.value = packet
                        gatt?.writeCharacteristic(characteristic)
                    }
                }
                if (charaProp or BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                    LogUtil.debugWithTag(TAG, "------ NOTIFY -----")
                }
            }
        }
    }

    /***
     * Android api 21 开启scan
     */
    private fun startLollipopScan() {
        busy = false
        scanning = true
        scanPaused = false
        scanType = ANDROID_LOLLIPOP_SCAN
        val mBluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
        mBluetoothLeScanner?.startScan(scanCallback)
        scheduleTimeout()
    }

    /***
     * Android api 19 开启scan
     */
    private fun startKitkatScan() {
        busy = false
        scanning = true
        scanPaused = false
        scanType = ANDROID_KITKAT_SCAN
        bluetoothAdapter.startLeScan(leScanCallback)
        scheduleTimeout()
    }

    /***
     * 停止scan
     */
    fun stopScan2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scanType == ANDROID_LOLLIPOP_SCAN) {
                LogUtil.debugWithTag(TAG, "stop LOLLIPOP Scan")
                bluetoothAdapter.bluetoothLeScanner.stopScan(scanCallback)
            }
            else if (scanType == ANDROID_KITKAT_SCAN) {
                LogUtil.debugWithTag(TAG, "stop KITKAT Scan")
                bluetoothAdapter.stopLeScan(leScanCallback)
            }
        } else {
            LogUtil.debugWithTag(TAG, "stop KITKAT Scan")
            bluetoothAdapter.stopLeScan(leScanCallback)
        }
        scanning = false
        if (gatt != null) {
            gatt?.disconnect()
        }
        EventBus.getDefault().post(IntValue(0))
    }

    /***
     * 判断适配器是否启动
     */
    fun isBluetoothEnabled() : Boolean{
        return bluetoothAdapter.isEnabled
    }

    /***
     * 开启Scan
     */
    fun startScan() {
        if (scanning == true || scanPaused == true){
            return
        }
        val thread: Thread = Thread.currentThread()
        LogUtil.debugWithTag(TAG, "Start BLeScan Thread:${thread.name}")
        if (gatt != null) {
            gatt?.disconnect()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startLollipopScan()
        } else {
            startKitkatScan()
        }
        LogUtil.debugWithTag(TAG, "EventBus StartScan")
        EventBus.getDefault().post(IntValue(1))

    }

    /***
     * 开启GATT连接
     * @param address
     * @return
     */
    fun connect(address: String?): Boolean {
        if (address == null) {
            LogUtil.debugWithTag(TAG, "BluetoothAdapter not initialized or unspecified address.")
            return false
        }
        val device = bluetoothAdapter.getRemoteDevice(address)
        if (device == null) {
            LogUtil.debugWithTag(TAG, "Device not found.  Unable to connect.")
            return false
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(applicationContext, false, gattCallback)
        LogUtil.debugWithTag(TAG, "Trying to create a new connection.")
        deviceAddress = address
        return true
    }

    private val gattCallback = BleGattCallback(this)

    /**
     * CRC 校验
     * @param crc 初始值
     * @param bb 数据
     * @return 校验值
     */
    private fun crc16(crc: Int, bb: ByteArray, start: Int, length: Int): Int {
        var ff = crc
        var i: Int = start
        var len: Int = length
        while (len-- != 0) {
            var j: Int = 0x80
            while (j.toChar() != 0.toChar()) {
                var bit: Int
                if (ff and 0x8000 != 0) {
                    bit = ff * 2 xor 0x8005
                } else
                    bit = ff * 2
                if (bb[i].toInt() and j != 0) bit = bit.xor(0x8005)
                ff = bit
                j /= 2
            }
            i++
        }
        return ff
    }

    fun isBoundDevice(deviceName: String?): Boolean {
        var needConnectNewDevice = false
        if (deviceName != null && deviceName.startsWith("legrand_ep_")) {
            val deviceItems = bindInfoManager.getDevices()
            for (deviceItem in deviceItems) {
                if (deviceName == "legrand_ep_" + deviceItem.uc) {
                    needConnectNewDevice = true
                    break
                }
            }
        }
        return needConnectNewDevice

    }

    private fun xorEncode(str: String, key: Int): ByteArray {
        var bytes: ByteArray = ByteArray(str.length)
        for (i in str.indices){
            bytes[i] = (str[i].toInt().xor(key)).toByte()
        }
        return bytes
    }
}
