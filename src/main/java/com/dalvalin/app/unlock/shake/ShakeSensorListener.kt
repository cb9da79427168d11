/*
 * Turns accelerometer events into scan attempts for UnlockPresenter.
 */
package com.dalvalin.app.unlock.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.dalvalin.R
import com.dalvalin.utils.DeviceConfig
import kotlin.math.abs

class ShakeSensorListener(val presenter: UnlockPresenter): SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // serviceBound mirrors the last setActive call, not the actual connection, so scanService
        // may still be null here.
        if (!presenter.serviceBound){
            return
        }
        if (!presenter.target.isUnlockEnabled()){
            return
        }
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_ACCELEROMETER){
            val values = event.values
            // Each axis is tested on its own against 16.0 in either direction: x = -17.2 passes,
            // while (12, 12, 12) fails even though its combined magnitude is larger.
            if (Math.abs(values[0]) > presenter.shakeThreshold || abs(values[1]) > presenter.shakeThreshold || abs(values[2]) > presenter.shakeThreshold){
                val devices = DeviceConfig.getInstance().getDevices()
                if (devices.isNotEmpty()) {
                    // Every qualifying event vibrates for 500 ms and calls startScan again.
                    presenter.vibrator?.vibrate(500)
                    presenter.startScan()
                }else{
                    presenter.target.showStatus(R.string.unbind)
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
