/*
 * Drives shake-to-unlock end to end on faked hardware: an accelerometer, a Bluetooth adapter with
 * two named remote devices, and location providers. A GATT interceptor adds a write
 * characteristic, then connects or disconnects after doorTakes ms, depending on doorAnswers. One
 * test passes the checks a shake makes in order: location enabled, location permission, then
 * Bluetooth on. It then covers scanning, the unlock write, a failed connect, a late find on the
 * older scan API, and teardown while connecting. BleScanService is bound by hand so its gatt can
 * be read.
 */
package com.dalvalin.app.unlock.shake

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.service.BleScanService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ShakeUnlockTest {
    @Test
    fun aShakeOpensTheUnitDoorOverBluetooth() {
        // The phone: Bluetooth LE (off), an accelerometer, location off; the unit door's BLE module.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(false)
        val door = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(door).setName("legrand_ep_10100")
        val otherUnitsDoor = adapter.getRemoteDevice("00:11:22:33:44:66")
        shadowOf(otherUnitsDoor).setName("legrand_ep_20100")
        // doorAnswers and doorTakes are read inside the posted runnable at connect time, so
        // changing them later affects the next connection only.
        var doorAnswers = true
        var doorTakes = 0L
        shadowOf(door).setGattConnectionInterceptor { gatt ->
            val unlock = BluetoothGattService(UUID.fromString("00006330-0000-1000-8000-00805f9b34fb"), 0)
            unlock.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("00006331-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
            shadowOf(gatt).addDiscoverableService(unlock)
            Handler(Looper.getMainLooper()).postDelayed({
                if (doorAnswers) shadowOf(gatt).notifyConnection(door.address)
                else shadowOf(door).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED)
            }, doorTakes)
        }
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val main = Host.login()
        val scanServiceHost = Robolectric.buildService(BleScanService::class.java).create()
        val scanService = scanServiceHost.get()
        // Binding to BleScanService is routed to this already created instance, so the test and
        // the main screen share it and scanService.gatt is the one used.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BleScanService::class.java), scanService.onBind(null))
        main.findViewById<View>(ViewIds.shakeUnlockLL).performClick()
        Host.waitUntil { shadowOf(sensors).listeners.isNotEmpty() }
        val hint = main.findViewById<TextView>(ViewIds.hinttext)
        val vibrator = shadowOf(main.getSystemService(Vibrator::class.java))
        // Each shake sends one accelerometer reading and idles the main looper so the app's
        // handling finishes before the next assertion.
        fun shake(force: Float) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(force, 0f, 9.8f)).build())
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun toast() = ShadowToast.getTextOfLatestToast()
        fun text(id: Int) = main.getString(id)

        shake(10f)
        // A reading with x at 10 starts nothing, while 20 gives a 500 ms vibration, so the trigger
        // lies above the first reading.
        assertEquals(0L, vibrator.milliseconds)
        shake(20f)
        assertEquals(500L, vibrator.milliseconds)
        val locationSettings = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, locationSettings.action)
        shadowOf(main).receiveResult(locationSettings, Activity.RESULT_CANCELED, null)
        // Cancelling the location settings page ends in the coarse-location denied dialog instead
        // of a scan.
        assertEquals(text(R.string.access_coarse_location_denied), Host.dialogMessage())

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shake(20f)
        Host.answerPermissions(main, false)
        Host.follow<Activity>() // refused for good: the dialog that leads to the app's settings
        assertEquals(text(R.string.access_coarse_location_denied), Host.dialogMessage())

        shake(20f)
        // Once the permission is granted, the next shake gets past it and asks to turn Bluetooth
        // on; cancelling that request gives the Bluetooth-closed dialog.
        Host.answerPermissions(main, true)
        shake(20f)
        var enable = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(main).receiveResult(enable, Activity.RESULT_CANCELED, null)
        assertEquals(text(R.string.bluetooth_closed), Host.dialogMessage())
        shake(20f)
        enable = shadowOf(main).nextStartedActivityForResult.intent
        shadowOf(adapter).setEnabled(true)
        // With the adapter on and RESULT_OK returned, scanning starts from this same request, with
        // no further shake.
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null)

        // Scanning: 10 s on the scanner, 10 s more on the older API, then the time-out.
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        assertEquals(text(R.string.scan_device), hint.text)
        assertEquals(1, scanner.scanCallbacks.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(scanner.scanCallbacks.isEmpty())
        assertEquals(1, shadowOf(adapter).leScanCallbacks.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(text(R.string.scan_device_outtime), toast())

        fun findDoor() {
            shake(20f)
            val scan = scanner.scanCallbacks.single()
            // A result from the other unit's device leaves the hint on scanning; only door's
            // result moves on to the success toast and connecting.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(otherUnitsDoor, null, -40, 0L))
            assertEquals(text(R.string.scan_device), hint.text)
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(door, null, -40, 0L))
            assertEquals(text(R.string.scan_success), toast())
            assertEquals(text(R.string.ble_connecting), hint.text)
            // Idling runs the interceptor's posted reply, so the connect outcome is known when
            // findDoor returns.
            shadowOf(Looper.getMainLooper()).idle()
        }
        findDoor()
        assertEquals(text(R.string.unlock_order_send), toast())
        // AA FF, type 1, length 11, "0001" + "1010201" (app id's end, flat) XOR 1001, then the CRC-16
        // (0x8005, MSB first, from 0) of type to data, worked out apart from the app.
        assertEquals("AAFF010BD9D9D9D8D8D9D8D9DBD9D85522",
            shadowOf(scanService.gatt).latestWrittenBytes.joinToString("") { "%02X".format(it) })

        // With doorAnswers false, the posted reply reports a disconnected state instead of a
        // connection.
        doorAnswers = false
        findDoor()
        assertEquals(text(R.string.ble_connect_failed), toast())

        // Found late on the older API, a slow door still opens: the scan's time-out ends with the connect.
        doorAnswers = true
        // A 2000 ms connect reply arrives after the 1500 ms check below, so the hint must still
        // read connecting then.
        doorTakes = 2000L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        shadowOf(adapter).leScanCallbacks.single().onLeScan(door, -40, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(text(R.string.ble_connecting), hint.text)
        Host.waitUntil { toast() == text(R.string.unlock_order_send) }

        // Bluetooth (its scanning too) turned off while a door connects, the service ends: no crash, the
        // connection is closed.
        doorTakes = 60_000L
        shake(20f)
        scanner.scanCallbacks.single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(door, null, -40, 0L))
        // The gatt is taken before destroy, so the closed check refers to the connection opened
        // for this find.
        val connecting = scanService.gatt
        shadowOf(adapter).setEnabled(false)
        shadowOf(adapter).setBleScanAlwaysAvailable(false)
        scanServiceHost.destroy()
        assertTrue(shadowOf(connecting).isClosed)
    }
}
