/*
 * Opens ServicesContionActivity with content_type "service_agreement" when the service agreement
 * link is tapped; the user agreement listener differs only in that value.
 */
package com.dalvalin.app.register

import android.content.Intent
import android.view.View
import com.dalvalin.app.settings.appinfo.ServicesContionActivity

class ServiceAgreementClickListener(val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, ServicesContionActivity::class.java)
        intent.putExtra("content_type", "service_agreement")
        activity.startActivity(intent)
    }
}
