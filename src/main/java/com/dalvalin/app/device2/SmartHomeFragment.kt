/*
 * Shows bound devices in a three-column grid driven by a DeviceBindPresenter, which is created in
 * initData and calls back through setAdapter, setEmptyState, showMessage and isViewActive. Two
 * flags shape its behaviour. shouldRefresh lets one MonitorClosedEvent skip the next device
 * reload. permissionsDenied stops repeated permission prompts once the user has refused them. The
 * media permissions come from PreferenceHelper at construction. EventBus registration and the
 * presenter's view are set up in initData and released in onDestroyView.
 */
package com.dalvalin.app.device2

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.PreferenceHelper
import com.dalvalin.utils.MonitorClosedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SmartHomeFragment : BaseFragment(), DeviceView, EasyPermissions.PermissionCallbacks {
    /**
     * This stays null until initData, and every call goes through ?. so earlier calls do nothing.
     */
    var presenter: DeviceBindPresenter? = null
    /**
     * mTag is used for logs in onResume and init; the other logs use Fragment.tag, which is null
     * unless the fragment was added with a tag.
     */
    private val mTag = "SmartHomeFragment"
    /**
     * MonitorClosedEvent sets this false, and onResume resets it to true, so one event skips
     * exactly one reload.
     */
    private var shouldRefresh = true
    /**
     * This code is passed to EasyPermissions, but neither callback here checks it.
     */
    private val permissionRequestCode = 3
    /**
     * It is set in onPermissionsDenied and never cleared here, so this fragment instance will not
     * prompt again.
     */
    private var permissionsDenied = false
    /**
     * Only indices 0 and 1 are read, so the list must hold at least two entries, or isViewActive
     * throws IndexOutOfBoundsException.
     */
    private val requiredPermissions: ArrayList<String>
    /**
     * Once the permissions are granted, the SIP service is refreshed again.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtil.debugWithTag(tag, "onPermissionsGranted")
        presenter?.refreshSipService()
    }

    /**
     * Exactly one of emptyView and vdp_rv is visible afterwards; requireView throws if no view
     * exists.
     */
    override fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            this.requireView().findViewById<TextView>(ViewIds.emptyView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.vdp_rv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.emptyView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.vdp_rv).visibility = View.VISIBLE
        }
    }

    /**
     * POSTING runs this synchronously on the thread that posts the event, before post returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun doNotRefreshVDP(event: MonitorClosedEvent) {
        LogUtil.debug("Do Not Refresh VDP")
        shouldRefresh = false
    }

    /**
     * On API 23 and up, a missing permission starts a request, unless the user has denied it here
     * already, and reports the view as inactive; older versions always report true.
     */
    override fun isViewActive(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtil.debugWithTag(tag, "checkPermission")
                // Only the first two media permissions are checked and requested
                if (!EasyPermissions.hasPermissions(context!!, requiredPermissions[0], requiredPermissions[1])) {
                    // The request is skipped after an earlier denial, but false is still returned
                    // while either permission is missing.
                    if (!permissionsDenied) EasyPermissions.requestPermissions(this, getString(R.string.vdp_permission_denied),
                            permissionRequestCode, requiredPermissions[0], requiredPermissions[1])
                    return false
                } else {
                    LogUtil.debugWithTag(tag, "hasPermissions")
                    return true
                }
            } else return true
        }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onDestroy() {
        LogUtil.debugWithTag(tag, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        LogUtil.debugWithTag(tag, "onDestroyView")
        presenter?.detachView()
        // This balances the EventBus register call in initData.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so the SIP service refresh is repeated
     * here when hidden becomes false.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.debugForObject(this, "onHiddenChanged:$hidden")
        if (!hidden) {
            presenter?.refreshSipService()
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls back onPermissionsGranted on grant or
     * onPermissionsDenied on denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Reload the bound devices unless a MonitorClosedEvent asked to skip this once
        if (shouldRefresh) {
            LogUtil.debugWithTag(mTag, "getBindedDevice")
            presenter?.loadBoundDevices()
        }
        // The SIP service refresh runs on every resume, even when the device reload is skipped.
        presenter?.refreshSipService()
        // Example: an event sets the flag false, the next resume skips loadBoundDevices and sets
        // it true, and the following resume loads again.
        shouldRefresh = true
    }

    override fun initData(savedInstanceState: Bundle?) {
        LogUtil.debugWithTag(tag, "init fun $this")
        EventBus.getDefault().register(this)
        // activity!! throws if the fragment is not attached when initData runs.
        presenter = DeviceBindPresenter(this.activity!!, this)
        // Three spans, vertical scrolling, not reversed. No adapter is set yet; the presenter
        // supplies one through setAdapter.
        val manager = GridLayoutManager(this.activity, 3, RecyclerView.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.vdp_rv)
        recyclerView.layoutManager = manager
        presenter?.refreshSipService()
    }

    override fun setAdapter(adapter: DeviceAdapter) {
        // The click listener is attached before the adapter reaches the RecyclerView, so rows are
        // clickable as soon as they appear.
        adapter.setOnItemClickListener(DeviceItemClickListener(this, adapter))
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.vdp_rv)
        recyclerView.adapter = adapter
    }



    override fun showMessage(resId: Int) {
        // The string is resolved through the host activity, which must be attached.
        val message = activity!!.getString(resId)
        showToast(message)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The flag is set before anything else, so a later isViewActive stops requesting the
        // permissions.
        permissionsDenied = true
        for (s in perms) {
            LogUtil.debugWithTag("onPermissionsDenied", s)
        }
        // Only when a permission was permanently denied does the app settings dialog appear,
        // pointing the user to system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle(R.string.need_permission)
                    .setRationale(R.string.vdp_permission_denied)
                    .build()
                    .show()
        }
    }

    /**
     * This runs at construction, before any view exists, so requiredPermissions is filled before
     * isViewActive can read it.
     */
    init {
        requiredPermissions = PreferenceHelper.getInstance().getMediaPermissions()
        LogUtil.debugWithTag(mTag, "init SmartHomeFragment$this")
    }
}
