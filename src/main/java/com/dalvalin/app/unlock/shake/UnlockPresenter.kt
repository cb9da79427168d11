/*
 * Runs shake-to-unlock for an UnlockView. setActive(true) binds BleScanService through
 * BleConnection and registers ShakeSensorListener on the accelerometer, and a shake then calls
 * startScan. startScan checks location, then the permission, then Bluetooth, and asks the view to
 * fix the first one that is missing. Scan progress returns as EventBus events, which are turned
 * into hint and status text. The presenter registers on EventBus when constructed, so release must
 * run to unregister it.
 */
package com.dalvalin.app.unlock.shake

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Build
import android.os.Vibrator
import com.dalvalin.R
import com.dalvalin.service.BleScanService
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.FlagValue
import com.dalvalin.utils.IntValue
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

class UnlockPresenter(host: Any):ContextHolder<UnlockView>(host),UnlockContract {

    /**
     * There is one instance of each, so unbindService and unregisterListener receive the same
     * objects that were bound and registered.
     */
    private val connection = BleConnection(this)

    private val sensorListener = ShakeSensorListener(this)

    //系统传感器服务
    private var sensorManager: SensorManager? = null

    internal var vibrator : Vibrator? = null

    /**
     * Holds the last setActive argument and is assigned after binding or unbinding, so
     * unbindScanService sees the previous state. This keeps a second setActive(false) from
     * unbinding again.
     */
    internal var serviceBound = false

    internal var scanService:BleScanService? = null

    /**
     * Cleared by scan code 4 and set again by code 1; while it is cleared, a code 3 timeout shows
     * nothing.
     */
    internal var scanEnabled = true

    /**
     * Per-axis limit in m/s² for raw accelerometer values, which include gravity.
     */
    internal val shakeThreshold = 16.0f

    /**
     * true shows the connecting hint; false clears the hint and toasts ble_connect_failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bleConnectState(event: FlagValue){
        if (event.value){
            target.showHint(R.string.ble_connecting)
        }else{
            target.showHint(R.string.space)
            target.showStatus(R.string.ble_connect_failed)
        }
    }

    /**
     * Codes 0 and 2 clear the hint, and 2 also toasts scan_success. Code 5 and unlisted codes do
     * nothing beyond logging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bleScanState(event: IntValue){
        LogUtil.debugForObject(this,"蓝牙扫描Code:"+event.value.toString())
            when(event.value){
                0-> {
                    LogUtil.debugForObject(this, "ScanStop")
                    target.showHint(R.string.space)
                }
                1-> {
                    scanEnabled = true
                    target.showHint(R.string.scan_device)
                    target.showStatus(R.string.scan_device)
                }
                2-> {
                    target.showStatus(R.string.scan_success)
                    target.showHint(R.string.space)
                }
                3-> {
                    if (scanEnabled){
                        target.showHint(R.string.space)
                        target.showStatus(R.string.scan_device_outtime)
                    }
                }
                4->{
                    scanEnabled = false
                    target.showHint(R.string.space)
                    target.showStatus(R.string.unlock_order_send)
                }
                5->LogUtil.debug("ble disconnect")
            }
    }

    init{
        EventBus.getDefault().register(this)
        if (mContext.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
        {
            LogUtil.debug("--- have bluetooth_le")
            sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    fun release(){
        if (serviceBound){
            mContext.unbindService(connection)
        }
        sensorManager?.unregisterListener(sensorListener)
        EventBus.getDefault().unregister(this)
    }

    fun setActive(isActive: Boolean){
        if (isActive){
            bindScanService()
            sensorManager?.registerListener(sensorListener, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        }else{
            unbindScanService()
            sensorManager?.unregisterListener(sensorListener)
        }
        serviceBound = isActive
    }

    private fun hasCoarseLocationPermission():Boolean{
        return EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Below API 23 this reports enabled without checking; from API 23 on, either the GPS or the
     * network provider is enough.
     */
    fun isLocationEnabled():Boolean{
        if (Build.VERSION.SDK_INT>=23){
            val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return gpsEnabled || networkEnabled
        }
        return true
    }

    /**
     * Nothing happens while scanService is still null, for example on a shake before
     * onServiceConnected.
     */
    fun startScan(){
        LogUtil.debugForObject(this, "startScan")
        if (isLocationEnabled()){
            if (hasCoarseLocationPermission()){
                if (scanService != null){
                    if (!scanService!!.isBluetoothEnabled()){
                        target.requestBluetoothEnable()
                    }else{
                        if (scanService!!.isBluetoothEnabled())
                            scanService!!.startScan()
                    }
                }
            }else{
                LogUtil.debugForObject(this, "request permission")

                target.requestLocationPermission()
            }
        }else {
            LogUtil.debugForObject(this, "open location")
            target.openLocationSettings()
        }
    }

    /**
     * Clears the hint even when nothing was bound.
     */
    private fun unbindScanService(){
        if (serviceBound){
            mContext.unbindService(connection)
        }
        target.showHint(R.string.space)
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed, and the service arrives later in
     * BleConnection.onServiceConnected.
     */
    private fun bindScanService(){
        val intent = Intent(mContext, BleScanService::class.java)
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
