/*
 * Hosts shake-to-unlock as the UnlockView of UnlockPresenter, turning its calls into hint text,
 * toasts, an error dialog, permission requests and the location settings or Bluetooth enable
 * screens. Lifecycle and visibility changes switch the presenter on and off through setActive, and
 * onDestroy releases it. Results from the location settings and Bluetooth screens return through
 * onActivityResult, where Bluetooth being enabled retries the scan.
 */
package com.dalvalin.app.unlock.shake

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ShakeUnlockFragment:BaseFragment(), UnlockView, EasyPermissions.PermissionCallbacks {
    private lateinit var presenter : UnlockPresenter
    private var alertDialog: AlertDialog? = null

    /**
     * Code 3 tags both the permission request and the location settings screen; onActivityResult
     * only sees the settings screen.
     */
    private val locationRequestCode = 3
    private val bluetoothRequestCode = 1

    /**
     * Read by ShakeSensorListener through isUnlockEnabled. It starts true, so shakes count before
     * any visibility hint arrives.
     */
    private var uiVisible = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_shake_unlock
    }

    override fun initData(bundle: Bundle?) {
        presenter = UnlockPresenter(this)
    }

    override fun isUnlockEnabled(): Boolean {
        return uiVisible
    }

    override fun showStatus(textId: Int) {
        val statusText = requireView().findViewById<TextView>(ViewIds.hinttext)
        // Skips the toast when the hint TextView already holds the same text. For example,
        // bleScanState code 1 sets the hint to scan_device just before calling
        // showStatus(scan_device).
        if (statusText.text == getString(textId)){
            return
        }
        val str = getString(textId)
        showToast(str)
    }

    override fun showHint(textId: Int) {
        requireView().findViewById<TextView>(ViewIds.hinttext).setText(textId)
    }

    override fun requestLocationPermission() {
        EasyPermissions.requestPermissions(this,getString(R.string.access_coarse_location_denied), locationRequestCode, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun openLocationSettings() {
        LogUtil.debugWithTag(tag,"Location is not Open")
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent,locationRequestCode)
    }

    override fun requestBluetoothEnable() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(intent, bluetoothRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.debugForObject(this, "onActivityResult")
        // Checks the location setting itself rather than resultCode, because what matters is only
        // whether location ended up on.
        if (requestCode == locationRequestCode){
            if (!presenter.isLocationEnabled()){
                showErrorDialog(R.string.access_coarse_location_denied)
            }
        }

        if (requestCode == bluetoothRequestCode){
            // RESULT_OK retries the scan that asked for Bluetooth; cancelling shows
            // bluetooth_closed instead.
            if (resultCode == Activity.RESULT_OK){
                presenter.startScan()
            }else if (resultCode == Activity.RESULT_CANCELED){
                showErrorDialog(R.string.bluetooth_closed)
            }
        }
    }

    override fun onDestroy() {
        LogUtil.debugForObject(this, "onDestroy")
        // release unbinds the service if bound, drops the sensor listener and leaves EventBus, so
        // the presenter is unusable afterwards.
        presenter.release()
        alertDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.setActive(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Resume reactivates only when the stored last unlock page equals 1, whereas onPause always
     * deactivates.
     */
    override fun onResume() {
        super.onResume()
        //获取主页面从上次的位置
        val lastPage = AccountManager.getInstance().getLastUnlockPage()
        if (lastPage == 1){
            presenter.setActive(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.debugForObject(this,"setUserVisibleHint:"+isVisibleToUser+"----isPrepared:"+ isViewCreated+"----lastPage:"+ AccountManager.getInstance().getLastUnlockPage())
        uiVisible = isVisibleToUser
        // isViewCreated keeps presenter from being used before initData assigns it; uiVisible is
        // updated either way.
        if (isVisibleToUser && isViewCreated){
            presenter.setActive(true)
        }else if (isViewCreated){
            presenter.setActive(false)
        }
    }

    /**
     * A single dialog is built once and reused; later calls only replace its message before
     * showing it again.
     */
    fun showErrorDialog(resId: Int){
        val message = getString(resId)
        if (alertDialog == null){
            val builder = buildDialog(message)
            builder.setPositiveButton(R.string.ok, DismissListener)
            alertDialog = builder.create()
        }else{
            alertDialog?.setMessage(message)
        }

        alertDialog?.show()
    }

    /**
     * A permanent denial opens the app settings dialog; an ordinary denial is only logged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.debug("未取得ACCESS_COARSE_LOCATION权限")
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle(R.string.need_permission)
            builder.setRationale(R.string.access_coarse_location_denied)
            builder.build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.debug("取得ACCESS_COARSE_LOCATION权限")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
