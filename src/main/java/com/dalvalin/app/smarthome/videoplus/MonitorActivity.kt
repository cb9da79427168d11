/*
 * Runs the call monitor screen. It lets itself show over the lock screen, turns the screen on and
 * keeps it on, checks for overlay permission and first shows a waiting fragment. When the SIP
 * service is ready, it swaps in a talk fragment once the call connects and passes disconnects to a
 * CallDisconnectHandler. When the screen stops without a deliberate exit, a FloatWindowTask is
 * posted for two seconds later. addFloatWindow builds a red tap-to-return bar over other apps.
 * Restarting or destroying the activity removes that bar, and destroying it also cancels pending
 * handler tasks and clears the SIP listeners.
 */
package com.dalvalin.app.smarthome.videoplus

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garvitor.service.PjSipService
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.DoorController
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.MonitorClosedEvent
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MonitorActivity : BaseActivity(),EasyPermissions.PermissionCallbacks {
    private val tag = "MonitorActivity"




    /**
     * Resolved on first use. It adds and removes the overlay bar.
     */
    private val mWindowManager by lazy {
        getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    override fun getLayoutId(): Int {
        return R.layout.monitor_acitivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // API 27 added activity methods for these behaviours, and older versions use the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)

        checkOverlayPermission()

        // Defaults to 0 when the starting intent lacks the extra. The value is passed unchanged to
        // both fragments.
        val phoneState = intent.getIntExtra("PHONESTATE",0)
        // This value is only logged.
        val isFront = intent.getBooleanExtra("PHONEFRONT",false)
        LogUtil.debugWithTag(tag,"isFront状态:$isFront")


        val waitFragment = MonitorWaitFragment()
        val waitBundle = Bundle()
        waitBundle.putInt("PHONESTATE",phoneState)
        waitFragment.arguments = waitBundle
        supportFragmentManager.beginTransaction().let {
            it.add(R.id.monitorContainer,waitFragment)

            it.commit()
        }

        // Created in onCreate on the main thread, so posted tasks run there. It must exist before
        // onStop or onDestroy use it.
        handler = Handler()

        // When the service is not ready, no call listeners are installed, so the talk fragment is
        // never swapped in from here.
        if(PjSipService.isready()){
            // Swap the waiting screen for the talk screen once the call is connected
            PjSipService.instance().setSipCallConnectedListener {
                callState, sipApCallPeer ->
                LogUtil.debugWithTag(tag,"CallConnected"+callState.toString()+"---"+sipApCallPeer)
                val monitorFragment = MonitorTalkFragment()
                val monitorBundle = Bundle()
                monitorBundle.putInt("PHONESTATE",phoneState)

                monitorFragment.arguments = monitorBundle
                supportFragmentManager.beginTransaction().let {

                    it.replace(R.id.monitorContainer,monitorFragment)
                    // The callback can arrive after the activity has saved its state, where commit
                    // would throw.
                    it.commitAllowingStateLoss()
                }

            }
            // The handler gets this activity, which the disconnect runnables use to show a message
            // and finish.
            PjSipService.instance().setSipCallDisConnectListener(CallDisconnectHandler(this))
        }else{
            LogUtil.warn("PjSipService.is not ready")
        }

        NotificationHelper.cancelAllNotifications()
    }

   lateinit var handler: Handler

    override fun onDestroy() {
        LogUtil.debugWithTag(tag,"onDestroy")
        // Cancels a pending float-window task so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        floatView?.let {
            mWindowManager.removeViewImmediate(it)
            floatView = null
        }
        if(PjSipService.isready()){
            // Nulling the listeners stops the service from calling into this destroyed instance.
            PjSipService.instance().setSipCallConnectedListener(null)
            PjSipService.instance().setSipCallDisConnectListener(null)
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.debugWithTag(tag,"onRestart")
        // The activity is back in front, so it is marked visible and the overlay bar is taken down
        // if one was added.
        visible = true
        floatView?.let {
            mWindowManager.removeViewImmediate(it)
            floatView = null
        }
    }
    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag(tag,"onResume")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag(tag,"onStop")

        // Set before the delayed task is posted, and reset only by onRestart.
        visible = false

        // When the user left on purpose, no float-window check is scheduled; otherwise it runs 2000
        // ms after stopping.
        if(!exiting){
            handler.postDelayed(FloatWindowTask(this), 2000)
        }

    }

    /**
     * Lets other code mark a deliberate exit, so that the next onStop posts no float-window task.
     */
    fun setExiting(isExiting: Boolean) {
        this.exiting = isExiting
    }

    override fun onBackPressed() {
        // The closed event and the hang-up come first. exiting is set before super.onBackPressed
        // finishes the activity and leads to onStop.
        EventBus.getDefault().post(MonitorClosedEvent())
        DoorController.hangUp()
        exiting = true
        super.onBackPressed()

    }
    /**
     * True while the activity is started, and false from onStop until onRestart.
     */
    internal var visible = true
    private var exiting = false


    /**
     * Set when the overlay bar is built, and cleared whenever the bar is removed.
     */
    private var floatView: TextView? = null

    /**
     * Only API 23 and later need the overlay permission, granted on the system's overlay settings
     * screen.
     */
    private fun checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasPermission = Settings.canDrawOverlays(this)
            LogUtil.debugForObject(this,hasPermission.toString())
            if(!hasPermission){
                LogUtil.debugForObject(this,"requestPermissions")
                // The result is not awaited here; canDrawOverlays is read again only on the next
                // onCreate.
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            }

        }
    }
    internal fun showMessage(message: String){
        // Does nothing when no overlay bar exists, so a disconnect message shows only while the
        // bar is up.
        floatView?.text = message
    }

    // Overlay bar at the top of the screen; tapping it brings this activity back
    fun addFloatWindow() {

        val textView = TextView(this)
        textView.textSize = 18f
        textView.gravity = Gravity.CENTER
        textView.setText(R.string.app_name)
        textView.setBackgroundColor(Color.RED)
        this.floatView = textView
        textView.setOnClickListener {
            LogUtil.debugForObject(this,"小助手 click")
            val intent = Intent(this, MonitorActivity::class.java)
            startActivity(intent)
            // Removes the bar right after asking to start this activity, so it does not stay over
            // the returned screen.
            mWindowManager.removeViewImmediate(floatView)
            floatView = null
        }
        val params = WindowManager.LayoutParams()
        params.format = PixelFormat.RGBA_8888

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlays from other apps must use TYPE_APPLICATION_OVERLAY from API 26; TYPE_PHONE
            // is used below that.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // The bar never takes focus, so key input stays with the app underneath and only taps on
        // the bar reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.TOP

        // On API 23 and later, this can throw if the overlay permission has not been granted.
        mWindowManager.addView(textView,params)

    }

    /**
     * Temporary denials are ignored.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied: send the user to the app settings screen
        if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            AppSettingsDialog.Builder(this)
                    .setTitle("申请权限")
                    .setRationale("打开悬浮窗")
                    .build()
                    .let {
                        it.show()
                    }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }
}
