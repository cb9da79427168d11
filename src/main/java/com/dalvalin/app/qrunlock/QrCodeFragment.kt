/*
 * Displays a QR code image produced by QrPresenter and acts as its QrView, receiving loading
 * state, message ids and the image back from it. initData builds the presenter, asks it to load
 * the image, wires the refresh and share buttons and then registers for EventBus. A new code is
 * requested with the same arguments on resume, on becoming visible once the view exists, and on
 * BindEvent. Window brightness is raised while the fragment is visible and the override is dropped
 * when it is hidden.
 */
package com.dalvalin.app.qrunlock

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.BindEvent
import com.dalvalin.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class QrCodeFragment: BaseFragment(),QrView, EasyPermissions.PermissionCallbacks{
    lateinit var presenter : QrPresenter
    var picker:c.b.a.a.a_2? = null
    private val durations = arrayOf("十分钟","半小时", "一小时", "四小时", "十二小时", "一天", "三天", "七天")
    private var qrContent = ""
    private val maxRetries = 3

    override fun getLayoutId(): Int {
        return R.layout.fragment_qr
    }

    /**
     * Overrides window brightness only when the system setting is below 204. For example, a
     * setting of 100 with upBrightness true sets 0.8f, and with false removes the override so the
     * system value applies again; at 204 or above nothing changes. A missing setting or a detached
     * activity (activity!!) throws, and the exception is only printed.
     */
    private fun adjustBrightness(upBrightness:Boolean){
        try {
            val brightness = Settings.System.getInt(activity?.contentResolver,Settings.System.SCREEN_BRIGHTNESS)
            if (brightness < 204){
                val lp = activity!!.window.attributes
                if (upBrightness){
                    lp.screenBrightness = 0.8f
                }else{
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                }
                activity!!.window.attributes = lp
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * The null check makes repeated calls reuse the existing picker.
     */
    private fun initPicker(){
        if (picker == null){
            picker = c.b.a.a.a_2(activity,durations)
            picker?.a(-0x1)
            picker?.b(-0x1)
            picker?.c(ContextCompat.getColor(activity!!, R.color.unpressed))
            picker?.a(DurationPickListener(this))
        }
    }

    override fun onDestroy() {
        LogUtil.debugForObject(this, "onDestroy")
        super.onDestroy()
    }

    /**
     * Pairs with the registration in initData: EventBus refuses to register the same subscriber
     * twice, so the next initData would throw if this were skipped.
     */
    override fun onDestroyView() {
        LogUtil.debugForObject(this, "onDestroyView")
        presenter.cancelRequest()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Reached through EasyPermissions from onRequestPermissionsResult. Only a permanently denied
     * permission opens the app settings dialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            val builder = AppSettingsDialog.Builder(this)
            builder.setTitle(R.string.need_permission)
            builder.setRationale(R.string.qr_code_permission_denied)
            builder.build().show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }

    override fun initData(bundle: Bundle?) {
        //是否需要增加亮度
        if (userVisibleHint){
            adjustBrightness(true)
        }
        //初始化picker,设定颜色
        initPicker()
        //初始化Presenter
        presenter = QrPresenter(this)

        presenter.loadQrImage()

        requireView().findViewById<Button>(ViewIds.refresh).setOnClickListener(RefreshClickListener(this))

        requireView().findViewById<Button>(ViewIds.share).setOnClickListener(SaveClickListener(this))

        //注册EventBus
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshQrCode(event: BindEvent) {
        presenter.generateQrCode("600", false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.debugForObject(this, "setUserVisibleHint:" + isVisibleToUser)
        adjustBrightness(isVisibleToUser)
        //可视，判断是否准备好
        if (isVisibleToUser) {
            // Visibility hints can arrive before the view exists, and isViewCreated keeps
            // presenter from being used before initData assigns it.
            if (isViewCreated) {
                presenter.generateQrCode("600", false)
            }
        }
    }

    override fun setLoading(visible: Boolean) {
        val progressBar = requireView().findViewById<ProgressBar>(ViewIds.progressbar)
        enableProgressbar(visible, progressBar)
    }

    override fun showMessage(messageId: Int){
        val str = getString(messageId)
        showToast(str)
    }

    /**
     * Only Bitmap and Uri are handled; any other type leaves the current image in place.
     */
    override fun showQrCode(content: Any) {
        if (content is Bitmap) {
           requireView().findViewById<ImageView>(ViewIds.qrImage).setImageBitmap(content)
        }else if (content is Uri){
            requireView().findViewById<ImageView>(ViewIds.qrImage).setImageURI(content)
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.generateQrCode("600",false)
    }

}
