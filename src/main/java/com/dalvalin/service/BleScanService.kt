/*
 * Android bound service that scans for Bluetooth LE peripherals whose names match a device stored
 * in DeviceConfig, opens a GATT connection to one, and can write an XOR-encoded, CRC-checked
 * packet to a fixed characteristic. startScan chooses the API 21 LE scanner or the older adapter
 * scan by platform level, arms a ten-second timeout on mHandler and posts IntValue(1) on EventBus.
 * stopScan stops whichever scan scanType records, disconnects any GATT link and posts IntValue(0).
 * Scan results, the timeout and GATT events go to separate callback objects built with this
 * service, while connect replaces the shared gatt field that sendPacket later writes through.
 * Every scan start clears busy and scanPaused, and startScan does nothing while scanning or
 * scanPaused is true.
 */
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
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult

class BleScanService : Service() {

    /**
     * Set in onCreate; any method that reads it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Current GATT client: replaced by connect, disconnected by startScan and stopScan, and closed
     * by connect before reconnecting and by onDestroy.
     */
    var gatt: BluetoothGatt? = null
    private var deviceAddress: String? = null
    /**
     * True from a scan start until stopScan; startScan refuses to start a second scan while it is
     * set.
     */
    private var scanning: Boolean = false
    /**
     * Never set to true inside this class; the start methods clear it, and while it is true
     * startScan returns without scanning.
     */
    var scanPaused: Boolean = false
    /**
     * Public flag reset to false by startLollipopScan and startKitkatScan.
     */
    var busy: Boolean = false
    /**
     * Built with the no-argument Handler constructor in onCreate, so its posts run on the looper
     * of the thread that ran onCreate, which is the main thread for a Service.
     */
    private lateinit var mHandler: Handler
    val TAG: String = "BleScanService"

    /**
     * Supplies the stored devices for isBoundDevice, and the app id, community id and selected
     * item for sendPacket.
     */
    private val bindInfoManager = DeviceConfig.getInstance()

    // UUID
    private val SERVICE_UUID = "00006330-0000-1000-8000-00805f9b34fb"
    private val CHARACTERISTIC_UUID = "00006331-0000-1000-8000-00805f9b34fb"
    /**
     * Stays -1 until the first scan starts; with -1 on API 21 and above, stopScan stops no scanner
     * but still clears scanning, disconnects and posts.
     */
    var scanType: Int = -1 // ANDROID_LOLLIPOP_SCAN 或 ANDROID_KITKAT_SCAN

    /**
     * Markers compared only against scanType, so stopScan knows which API started the running
     * scan.
     */
    val ANDROID_LOLLIPOP_SCAN: Int = 0x0015
    val ANDROID_KITKAT_SCAN: Int = 0x0013

    /**
     * Delay in milliseconds (10 000) between a scan start and the run of scanTimeoutTask.
     */
    private val SCAN_PERIOD: Long = 1000 * 10

    private val binder = LocalBinder()
    /**
     * Returned from onBind so that clients in the same process can reach this service instance
     * through getService and call its methods directly.
     */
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

    /**
     * Removes the pending timeout so it cannot run against a destroyed service; stopScan
     * disconnects the GATT link before close releases it.
     */
    override fun onDestroy() {
        LogUtil.debugWithTag(TAG, "onDestroy")
        mHandler.removeCallbacks(scanTimeoutTask)
        stopScan()
        gatt?.close()
        super.onDestroy()
    }
    /**
     * Runnable whose run stops the current scan through stopScan.
     */
    inner class BleScanTimeoutTask : Runnable {
        override fun run() {
            LogUtil.debugWithTag(TAG, "for BicycleScanTimeoutTask running")
            stopScan()
        }
    }

    /**
     * Created from the package-level BleScanTimeoutTask class, not the inner class above; the same
     * instance is both posted and removed, because removeCallbacks matches the Runnable by
     * identity.
     */
    private val scanTimeoutTask: Runnable = com.dalvalin.service.BleScanTimeoutTask(this)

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
            bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        }
        LogUtil.debugWithTag(TAG, "LOLLIPOP start KITKAT Scan")
        //如果是 LOLLIPOP, 则停掉重新启动KITKAT 的 scan
        mHandler.removeCallbacks(scanTimeoutTask)
        startKitkatScan()
    }


    private val innerLeScanCallback: BluetoothAdapter.LeScanCallback = object: BluetoothAdapter.LeScanCallback {
        override fun onLeScan(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?) {
            LogUtil.debugWithTag(TAG, "onLeScan:-----${device?.name}----deviceAddress: ${device?.address}")
            if (isBoundDevice(device?.name)) {
                LogUtil.debugWithTag(TAG, "onLeScan found Device.")
                // 信号太弱的设备不连接
                if (rssi > - 50) {
                    if (!busy) {
                        busy = true
                        stopScan()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            LogUtil.debugWithTag(TAG, "switch to KITKAT api")
                            switchToKitkatScan()
                        }

                        LogUtil.debugWithTag(TAG, "Connecting Device!")
                        connect(device?.address)
                    } else {
                        LogUtil.debugWithTag(TAG, "I am Busy()==${device?.address}")
                    }
                } else {
                    LogUtil.debugWithTag(TAG,"Device RSSI is too low")
                }
            }
        }
    }

    /**
     * Callback for the older adapter scan. startKitkatScan registers this instance and stopScan
     * unregisters the same one, since stopLeScan only stops a scan started with that callback.
     */
    private val leScanCallback: BluetoothAdapter.LeScanCallback = BleLeScanCallback(this)

    private val innerScanCallback = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (result.device.name?.contains("legrand_ep") == true) {
                LogUtil.debugWithTag(TAG, "onScanResult-----${result.device.name}----deviceAddress: ")
            }
            if (!busy) {
                LogUtil.debugWithTag(TAG, "onScanResult:----${result.device.name}----busy:$busy----deviceAddress: ${result.device.address};record:")
                if (isBoundDevice(result.device.name)) {
                    busy = true
                    LogUtil.debugWithTag(TAG, "stop Scan")
                    stopScan()
                    LogUtil.debugWithTag(TAG, "Gatt Connecting")
                    connect(result.device.address)
                }
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            LogUtil.debugWithTag("onBatchScanResults", "onLeScan:$results")
            if (isBoundDevice(results?.get(0)?.device?.name)) {
                LogUtil.debugWithTag("onBatchScanResults", "onLeScan found Device.")
            }
        }

        override fun onScanFailed(errorCode: Int) {
            LogUtil.debugWithTag(TAG, "onLeScan:$errorCode")
        }

    } else {
        LogUtil.debugWithTag(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP")
        null
    }

    /**
     * Null below API 21 and used only inside API 21+ branches, where startLollipopScan, stopScan
     * and switchToKitkatScan all pass this same instance.
     */
    private val scanCallback = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) BleScanResultCallback(this) else {
        LogUtil.debugWithTag(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP")
        null
    }


    /**
     * Looks up the fixed service and characteristic on the current gatt. It returns silently if
     * gatt, the service or the characteristic is missing, if no item is selected, if the app id
     * has fewer than four characters, or if the community id is empty or "0". Packet layout: 0xAA,
     * 0xFF, 0x01, payload length, XOR-encoded payload, then two CRC bytes with the high byte
     * first.
     */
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
                    val appId = bindInfoManager.getStoredAppId()
                    val communityId = bindInfoManager.mCommId
                    // At least four characters are needed because only the last four characters of
                    // the app id go into the payload.
                    if (bindInfoManager.selectedItem == null || appId.length < 4) {
                        return
                    }
                    // The community id doubles as the XOR key, so it must parse as an integer;
                    // Integer.valueOf throws NumberFormatException for any other text.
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
                        // The payload is the last four characters of the app id followed by the
                        // padded uc; for example, an app id ending in "1234" with uc "0007" gives
                        // "12340007".
                        val str: String = appIdSuffix + uc
                        val xorEncode: ByteArray = xorEncode(str, key)
                        LogUtil.debugWithTag(TAG, "------ WRITE - data----$str")
                        // Four header bytes, the payload and two CRC bytes; the 8-character
                        // example payload gives a 14-byte packet.
                        val packet: ByteArray = ByteArray(xorEncode.size + 2 + 4)
                        packet[0] = 170.toByte()
                        packet[1] = 255.toByte()
                        packet[2] = 1.toByte()
                        // Equals xorEncode.size, because xorEncode emits one byte per character.
                        packet[3] = str.length.toByte()
                        var i: Int = 4
                        // Copies the payload into indices 4 through size+3; when the loop ends, i
                        // is the first CRC index, 12 in the 14-byte example.
                        while (i < xorEncode.size + 4) {
                            packet[i] = xorEncode[i - 4]
                            i++
                        }
                        // The CRC starts at 0 and covers indices 2 through i-1 (the 0x01 byte, the
                        // length byte and the payload, 10 bytes in the example), leaving out the
                        // first two header bytes.
                        val crc: Int = crc16(0, packet, 2, i - 2)
                        packet[i] = (crc shr 8).toByte()
                        packet[i + 1] = crc.toByte()
                        // Prints each byte as two-digit hex to standard output, which Android
                        // routes to the log.
                        for (b in packet) {
                            val tmp: String = String.format("0x%02x", b)
                            println(tmp)
                        }
                        // The write completes asynchronously; its result is delivered to the
                        // gattCallback that connect passed to connectGatt.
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
    fun stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (scanType == ANDROID_LOLLIPOP_SCAN) {
                LogUtil.debugWithTag(TAG, "stop LOLLIPOP Scan")
                bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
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
        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        val device = bluetoothAdapter.getRemoteDevice(address)
        if (device == null) {
            LogUtil.debugWithTag(TAG, "Device not found.  Unable to connect.")
            return false
        }
        mHandler.removeCallbacks(scanTimeoutTask)
        gatt?.close()
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(applicationContext, false, gattCallback)
        LogUtil.debugWithTag(TAG, "Trying to create a new connection.")
        deviceAddress = address
        return true
    }

    private val innerGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            LogUtil.debugWithTag(TAG, "gatt:$gatt, status:$status, newState:$newState")
            super.onConnectionStateChange(gatt, status, newState)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.debugWithTag(TAG, "STATE_CHANGE_SUCCESS")
            }
            else{
                LogUtil.debugWithTag(TAG, "STATE_CHANGE_ERROR")
                busy = false
                EventBus.getDefault().post(IntValue(2))
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.debugWithTag(TAG, "Connected to GATT server.")
                gatt?.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.debugWithTag(TAG, "Disconnected from GATT server.")
                busy = false
                EventBus.getDefault().post(IntValue(2))
            }
        }

        override fun onDescriptorRead(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            super.onDescriptorRead(gatt, descriptor, status)
            LogUtil.debugWithTag(TAG, "onDescriptorRead: gatt:$gatt, descriptor:$descriptor, status:$status")
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            LogUtil.debugWithTag(TAG, "onDescriptorWrite: gatt:$gatt, descriptor:$descriptor, status:$status")
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            LogUtil.debugWithTag(TAG, "onCharacteristicRead: gatt:$gatt, characteristic:$characteristic, status:$status ")
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            LogUtil.debugWithTag(TAG, "onCharacteristicWrite: gatt:$gatt, characteristic:$characteristic, status:$status")
            if (busy == true) {
                busy = false
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            LogUtil.debugWithTag(TAG, "Discovered services Complete Id: ${gatt?.device?.address}, status:${status}")
            val bluetoothGattList = gatt?.services
            bluetoothGattList?.map {gattService ->
                LogUtil.debugWithTag(TAG, "GATT SERVICE UUID:${gattService.uuid}")
                gattService?.characteristics?.map { characteristic ->
                    LogUtil.debugWithTag(TAG, "CHARACTERISTIC  uuid:${characteristic.uuid}")
                    val charaProp = characteristic.properties
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_READ > 0) {
                        LogUtil.debugWithTag(TAG, "CHARACTERISTIC  isReadable")
                    }
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE > 0) {
                        LogUtil.debugWithTag(TAG, "CHARACTERISTIC  isWritable")
                    }

                }
            }
            sendPacket()
        }

        override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status)
            LogUtil.debugWithTag(TAG, "onPhyUpdate: gatt:$gatt, txPhy:$txPhy, rxPhy:$rxPhy, status:$status")
        }
    }

    /**
     * Callback object given to connectGatt; it receives the connection, discovery and write events
     * for every link this service opens.
     */
    private val gattCallback = BleGattCallback(this)

    /**
     * CRC 校验
     * @param crc 初始值
     * @param bytes 数据
     * @return 校验值
     */
    private fun crc16(crc: Int, bytes: ByteArray, start: Int, length: Int): Int {
        var value = crc
        var i: Int = start
        var len: Int = length
        while (len-- != 0) {
            var j: Int = 0x80
            while (j.toChar() != 0.toChar()) {
                var bit: Int
                if (value and 0x8000 != 0) {
                    bit = value * 2 xor 0x8005
                } else
                    bit = value * 2
                if (bytes[i].toInt() and j != 0) bit = bit.xor(0x8005)
                value = bit
                j /= 2
            }
            i++
        }
        return value
    }

    /**
     * Returns true only when the name starts with the fixed prefix and equals that prefix followed
     * by the uc of one device from getDevices; for example, uc "0012" matches only prefix+"0012".
     * A null name, any other name or an empty device list gives false.
     */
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

    /**
     * XORs each character code with key and keeps the low 8 bits, so only the key's low byte
     * affects the output; for example, '1' (0x31) with key 5 gives 0x34. The output length always
     * equals the string length.
     */
    private fun xorEncode(str: String, key: Int): ByteArray {
        var bytes: ByteArray = ByteArray(str.length)
        for (i in str.indices){
            bytes[i] = (str[i].toInt().xor(key)).toByte()
        }
        return bytes
    }
}
