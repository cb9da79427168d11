/*
 * Opens the device binding screen when the view is clicked, by starting BindDeviceActicity from
 * the given MainActivity.
 */
package com.dalvalin.app.main

import android.content.Intent
import android.view.View
import com.dalvalin.app.device.BindDeviceActicity

class BindDeviceClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, BindDeviceActicity::class.java)
        activity.startActivity(intent)
    }

}
