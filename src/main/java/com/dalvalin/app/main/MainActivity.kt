/*
 * Hosts the main screen: a toolbar with a navigation drawer that shows account and device details,
 * and a bottom bar that switches among four fragments in one container. onCreate builds the
 * presenter first. It then wires the toolbar, drawer, bottom bar, fragments and button listeners,
 * and ends with the silent upgrade check, the notification prompt and any message passed in the
 * launch intent. The presenter drives the screen through the MainView callbacks: loading, SIP
 * status, the unread badge, messages and errors. onResume refreshes the drawer and asks the
 * presenter to reload. Tab switches hide and show fragments rather than replacing them.
 */
package com.dalvalin.app.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.care.CareFragment
import com.dalvalin.app.message.MessageFragment
import com.dalvalin.app.settings.SettingsActivity
import com.dalvalin.app.device2.SmartHomeFragment
import com.dalvalin.app.unlock.UnlockFragment
import com.dalvalin.ui.BaseActivity
import com.dalvalin.ui.BaseFragment
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.NotificationHelper
import com.dalvalin.utils.SipManager
import com.dalvalin.utils.UpgradeManager

/**
 * The activity is its own bottom-bar listener, so each tab tap arrives in
 * onNavigationItemSelected.
 */
class MainActivity : BaseActivity(), MainView,
    BottomNavigationView.OnNavigationItemSelectedListener {
    private val tag = "MainActivity"
    private val userManager = AccountManager.getInstance()
    /**
     * Created first in onCreate and detached in onDestroy. updateSipStatus compares incoming codes
     * against its status constants.
     */
    internal lateinit var presenter: MainPresenter
    /**
     * Each fragment field is set in initFragments, either newly created or looked up by tag after
     * a restore. switchFragment touches all four, so it cannot run before initFragments.
     */
    private lateinit var smartHomeFragment: SmartHomeFragment
    private lateinit var messageFragment: MessageFragment
    private lateinit var unlockFragment: UnlockFragment
    private lateinit var careFragment: CareFragment


    /**
     * The prompt appears only when notifications are off and the check is still enabled. OK leads
     * to the system notification settings, and Cancel opens the second dialog from
     * showNotificationCheckDialog.
     */
    private fun checkNotificationPermission() {
        if (!NotificationHelper.isNotificationEnabled && NotificationHelper.isNotificationCheckEnabled()) {
            val text = getString(R.string.request_notification_enable)
            val builder = buildDialog(text, getString(R.string.notification_check_title))
            builder.setPositiveButton(R.string.ok, NotificationSettingsListener(this))
            builder.setNegativeButton(R.string.cancel, NotificationCheckListener(this))
            builder.create().show()
        }
    }

    //修改底部导航栏icon大小
    private fun adjustBottomNavIcons() {
        val bottomNavigationView =
            findViewById<BottomNavigationView>(ViewIds.bottom_navi)
        val bottomView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        for (j in 0 until bottomView.childCount) {
            val view = bottomView
                .getChildAt(j)
                .findViewById<View>(R.id.icon)
            val layoutParams = view.layoutParams
            // Converts 28 dp to pixels for the current density and truncates the result; for
            // example, density 2.75 gives 77.0, so 77 px. Width gets the same value, so the icons
            // stay square.
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28F,
                resources.displayMetrics
            ).toInt()
            layoutParams.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 28F,
                resources.displayMetrics
            ).toInt()
            // Reassigning layoutParams makes the icon view lay itself out again at the new size.
            view.layoutParams = layoutParams
        }
    }

    /**
     * Reached from the Cancel button of the first notification prompt. Yes and No go to
     * ResetDataClickListener and DismissDialogClickListener.
     */
    internal fun showNotificationCheckDialog() {
        val text = getString(R.string.notification_check_setting)
        val builder = buildDialog(text, getString(R.string.notification_check))
        builder.setPositiveButton(R.string.yes, ResetDataClickListener)
        builder.setNegativeButton(R.string.no, DismissDialogClickListener)
        builder.create().show()
    }

    @SuppressLint("ObsoleteSdkInt")
    internal fun openAppNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
            // On API 26 and later, the app's own notification page opens, with the package named
            // by EXTRA_APP_PACKAGE.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivity(intent)
        } else {
            // Older releases open the app details page instead. The extra keys here are plain
            // strings, not Settings constants.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("app_package", packageName)
                .putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        }
    }

    /**
     * Adds or removes a badge on the fourth bottom item, which is index 3 of the menu view.
     */
    override fun showUnreadBadge(hasUnread: Boolean) {
        val bottomNavigationView =
            findViewById<BottomNavigationView>(ViewIds.bottom_navi)


        val bottomView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomView.getChildAt(3) as BottomNavigationItemView

        LogUtil.debugWithTag("itemViewCountPre", itemView.childCount.toString())
        // A third child is taken to be the badge added by an earlier call and is removed first, so
        // repeated calls replace the badge rather than stacking copies. This depends on the item
        // having two children of its own.
        if (itemView.childCount == 3) {
            itemView.removeViewAt(itemView.childCount - 1)
        }
        if (hasUnread) {
            val badgeView =
                LayoutInflater.from(this).inflate(R.layout.notification_badge, bottomView, false)
            itemView.addView(badgeView)

        }
        LogUtil.debugWithTag("itemViewCountEnd", itemView.childCount.toString())
    }

    override fun showAccountInfo() {
        // The label is reset to ":" first, so an empty account list does not leave an old username
        // on screen. Otherwise the first account's username replaces it.
        findViewById<TextView>(ViewIds.main_phone_tv).text = ":"
        if (userManager.getAccountList().isNotEmpty()) {
            findViewById<TextView>(ViewIds.main_phone_tv).text =
                userManager.getAccountList()[0].getUsername()
        }
        val deviceConfig = DeviceConfig.getInstance()
        LogUtil.debug("nickName:${deviceConfig.mNickName}")
        findViewById<TextView>(ViewIds.nickname_tv).text = deviceConfig.mNickName


        findViewById<TextView>(ViewIds.appid).text = deviceConfig.mAppId
        findViewById<TextView>(ViewIds.sip_number).text = deviceConfig.mSipName
        findViewById<TextView>(ViewIds.cumuty_name).text = deviceConfig.mCommutyName
        // The bind button works only while no community id is stored. A non-blank mCommId disables
        // it and turns its text grey.
        if (deviceConfig.mCommId.isNotBlank()) {
            findViewById<Button>(ViewIds.binded_bt).isEnabled = false
            findViewById<Button>(ViewIds.binded_bt).setTextColor(Color.GRAY)
        } else {
            findViewById<Button>(ViewIds.binded_bt).isEnabled = true
            findViewById<Button>(ViewIds.binded_bt).setTextColor(Color.WHITE)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it ask for
        // confirmation: Cancel dismisses, and OK goes to ExitAppClickListener.
        if (findViewById<DrawerLayout>(ViewIds.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(ViewIds.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            val text = getString(R.string.exit_info)
            val builder = buildDialog(text, getString(R.string.exit))
            builder.setNegativeButton(R.string.cancel, DismissListener)
            builder.setPositiveButton(R.string.ok, ExitAppClickListener(this))
            builder.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            LogUtil.debugWithTag(tag, "savedInstanceState==null")
        } else {
            LogUtil.debugWithTag(tag, "savedInstanceState!=null")
        }

        // The presenter has to exist before the rest of setup, because onDestroy and the MainView
        // callbacks use it.
        presenter = MainPresenter(this)
        presenter.setAlias()
        // The toolbar becomes the support action bar before the drawer toggle is built on it.
        // syncState then matches the toggle icon to the drawer's current state.
        setSupportActionBar(findViewById<View>(ViewIds.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)

        }

        val drawerToggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(ViewIds.drawer_layout),
            findViewById<View>(ViewIds.toolbar) as Toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(ViewIds.drawer_layout).addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        adjustBottomNavIcons()
        findViewById<BottomNavigationView>(ViewIds.bottom_navi).setOnNavigationItemSelectedListener(
            this
        )

        // A null bundle means the fragments are created and added. A non-null bundle means the
        // ones the fragment manager restored are looked up.
        initFragments(savedInstanceState)

        findViewById<Button>(ViewIds.binded_bt).setOnClickListener(BindDeviceClickListener(this))
        findViewById<Button>(ViewIds.unbinded_bt).setOnClickListener(UnbindClickListener(this))
        findViewById<Button>(ViewIds.change_count_bt).setOnClickListener(
            LogoutClickListener(this)
        )

        // The upgrade check and the notification prompt run on every creation, including
        // recreation after a restore.
        UpgradeManager.checkUpdateSilently(this)
        checkNotificationPermission()

        // 处理从本地消息打开本页要执行的操作
        val extraMsg = intent.getStringExtra("native message json")
        // A message is opened only when the launch intent carries a string extra under this exact
        // key.
        if (extraMsg != null) {
            NotificationHelper.openMessageFromJson(this, extraMsg)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.settings, menu)
        return true
    }

    override fun onDestroy() {
        // The presenter is detached and the upgrade and SIP registrations are released before
        // super.onDestroy runs.
        presenter.detach()
        UpgradeManager.unregisterUpdates()
        SipManager.unregisterSipAccount()
        LogUtil.debug("MainActivity onDestory")
        super.onDestroy()
    }

    /**
     * Every tap returns true, so the tapped tab shows as selected. Ids not listed here leave the
     * visible fragment unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_care -> {
                switchFragment(careFragment)
            }
            R.id.action_contact -> {
                switchFragment(unlockFragment)
            }
            R.id.action_home -> {
                switchFragment(smartHomeFragment)
            }
            R.id.action_message -> {
                switchFragment(messageFragment)
            }
        }
        return true

    }

    /**
     * Any options item, whatever its id, opens SettingsActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        startActivity(
            Intent(
                this@MainActivity,
                SettingsActivity::class.java
            )
        )
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so changed account or
        // device details appear without restarting the screen.
        showAccountInfo()
        presenter.refreshAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.debug("onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    private fun initFragments(savedInstanceState: Bundle?) {
        // Each fragment is added in its own committed transaction under a fixed tag. The restore
        // branch finds them again by these same tags, so the strings must match or the non-null
        // casts there fail.
        if (savedInstanceState == null) {
            smartHomeFragment = SmartHomeFragment()
            messageFragment = MessageFragment()
            unlockFragment = UnlockFragment()
            careFragment = CareFragment()
            supportFragmentManager.beginTransaction().let {
                it.add(R.id.main_container, smartHomeFragment, "smartHomeFragment")
                it.commit()
            }
            supportFragmentManager.beginTransaction().let {
                it.add(R.id.main_container, messageFragment, "messageFragment")
                it.commit()
            }
            supportFragmentManager.beginTransaction().let {
                it.add(R.id.main_container, unlockFragment, "unlockFragment")
                it.commit()
            }
            supportFragmentManager.beginTransaction().let {
                it.add(R.id.main_container, careFragment, "careFragment")
                it.commit()
            }
            // All four fragments are added, but only the unlock tab is left visible at first.
            switchFragment(unlockFragment)
        } else {
            smartHomeFragment =
                supportFragmentManager.findFragmentByTag("smartHomeFragment") as SmartHomeFragment
            messageFragment =
                supportFragmentManager.findFragmentByTag("messageFragment") as MessageFragment
            unlockFragment =
                supportFragmentManager.findFragmentByTag("unlockFragment") as UnlockFragment
            careFragment =
                supportFragmentManager.findFragmentByTag("careFragment") as CareFragment

        }
    }

    override fun setLoading(progress: Boolean) {
        enableProgressbar(progress)
    }

    /**
     * The code is compared against the presenter's constants in turn. A code that matches none
     * leaves the icon and text as they were.
     */
    override fun updateSipStatus(status: Int) {
        if (status == presenter.statusRegistered) {
            findViewById<ImageView>(ViewIds.status_ico).setImageResource(R.drawable.oval_green)
            findViewById<TextView>(ViewIds.status_text).setText(R.string.tv_online)
        } else if (status == presenter.statusFailed) {
            findViewById<ImageView>(ViewIds.status_ico).setImageResource(R.drawable.oval_red)
            findViewById<TextView>(ViewIds.status_text).setText(R.string.register_failure)
        } else if (status == presenter.statusCleared) {
            findViewById<ImageView>(ViewIds.status_ico).setImageResource(R.drawable.oval_dark)
            findViewById<TextView>(ViewIds.status_text).setText(R.string.tv_offline)
        } else if (status == presenter.statusRegistering) {
            findViewById<ImageView>(ViewIds.status_ico).setImageResource(R.drawable.oval_orange)
            findViewById<TextView>(ViewIds.status_text).setText(R.string.registering)
        }
    }

    override fun showMessage(msg: String) {
        showToast(msg)
    }

    /**
     * Errors appear in a dialog, while showMessage uses a toast.
     */
    override fun showError(msg: String) {
        makeDialog(msg)
    }

    /**
     * Hides all four fragments and shows the chosen one in a single transaction, so only one is
     * visible at a time.
     */
    private fun switchFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction().let {
            it.hide(smartHomeFragment)
            it.hide(messageFragment)
            it.hide(unlockFragment)
            it.hide(careFragment)
            it.show(fragment)
            it.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
