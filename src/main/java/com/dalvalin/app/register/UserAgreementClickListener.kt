/*
 * Opens ServicesContionActivity with content_type "user_agreement" when the user agreement link is
 * tapped; the service agreement listener differs only in that value.
 */
package com.dalvalin.app.register

import android.content.Intent
import android.view.View
import com.dalvalin.app.settings.appinfo.ServicesContionActivity

class UserAgreementClickListener(val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, ServicesContionActivity::class.java)
        intent.putExtra("content_type", "user_agreement")
        activity.startActivity(intent)
    }
}
