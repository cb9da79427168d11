/*
 * Shows the stored QR version and lets the user change it. onCreate looks up the DeviceConfig
 * index in qr_vers and attaches QrVersionClickListener, whose VersionPickListener later stores the
 * new index and rewrites the label.
 */
package com.dalvalin.app.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dalvalin.R
import com.dalvalin.utils.DeviceConfig
import kotlinx.android.synthetic.main.activity_realsettings.*

class RealSettings : AppCompatActivity() {

    // Assigned in onCreate before the click listener that reads it is attached.
    internal lateinit var qrVers: Array<String>

    private var currentIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_realsettings)
        setSupportActionBar(setting_toolbar)
        // 创建actionbar
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
        currentIndex = DeviceConfig.getInstance().getStoredQrVer()
        qrVers = resources.getStringArray(R.array.qr_vers)
        // The stored index must be within qr_vers, or this lookup throws.
        currentVer.text = qrVers[currentIndex]
        currentVer.setOnClickListener(QrVersionClickListener(this))
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }
}
