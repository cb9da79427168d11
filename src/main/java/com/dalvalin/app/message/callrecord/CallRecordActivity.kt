/*
 * Shows the call records of the first account in a list and lets the user delete them. initViews
 * builds the toolbar and the RecyclerView, and attaches an adapter whose item click listener does
 * the deleting. onResume reloads the records from the DAO each time the screen comes back to the
 * front. Permission results are routed through EasyPermissions, which then calls
 * onPermissionsGranted or onPermissionsDenied on this activity.
 */
package com.dalvalin.app.message.callrecord

import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvalin.R
import com.dalvalin.widget.SpaceItemDecoration
import com.dalvalin.entity.CallRecordEntity
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.PreferenceHelper
import com.dalvalin.utils.database.CallRecordDao
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CallRecordActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    override fun getLayoutId(): Int {
        return R.layout.activity_callrecord
    }

    private val tag = "CallRecordActivity"
    /**
     * Assigned in initViews, which must run before onResume reads it; otherwise the lateinit
     * access throws.
     */
    internal lateinit var adapter: CallRecordAdapter
    /**
     * Internal so that CallRecordItemClickListener can delete rows through the same DAO that
     * loadRecords reads from.
     */
    internal val callRecordManager = CallRecordDao()

    private val requiredPermissions = PreferenceHelper.getInstance().getMediaPermissions()
    private val spanCount = 3

    override fun initViews() {
        setSupportActionBar(findViewById(R.id._toolbar))
        findViewById<TextView>(R.id.toolbarTitle).setText(R.string.call_record)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        findViewById<RecyclerView>(R.id.callRecordList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.callRecordList).addItemDecoration(SpaceItemDecoration(this))
        adapter = CallRecordAdapter(this)
        // Clicks routed here come from a row's delete button through CallRecordDeleteListener, so
        // this listener deletes the record rather than opening it.
        adapter.setOnItemClickListener(CallRecordItemClickListener(this))
        findViewById<RecyclerView>(R.id.callRecordList).adapter = adapter
    }

    private fun loadRecords(): ArrayList<CallRecordEntity> {
        // Queries by the username of the first account only, so at least one account must exist or
        // the [0] index throws.
        val records = callRecordManager.queryRecords(AccountManager.getInstance().getAccountList()[0].getUsername())
        LogUtil.debugWithTag("呼叫记录", records.toString())
        return records
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns true for every item, handled or not, so no menu item falls through to the
        // default handling.
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which splits the permissions into granted and
        // denied and calls the two callbacks below on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug("record change")
        // Replaces the whole data set on every resume, so the list matches the database as it is
        // at that moment.
        adapter.setData(loadRecords())
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.debugWithTag(tag, "onPermissionsGranted")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        for (p in perms) {
            LogUtil.debugWithTag("onPermissionsDenied", p)
        }
        // The settings dialog appears only when a permission was denied with "don't ask again",
        // because a new request would then be refused without any prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).let {
                it.setTitle(R.string.need_permission)
                it.setRationale(R.string.vdp_permission_denied)
                it.build().show()
            }
        }
    }

}
