/*
 * Opens ServicesContionActivity with the content_type extra set to the user agreement value,
 * reusing the key and value from OpenServiceAgreementListener's companion.
 */
package com.dalvalin.app.settings.appinfo

import android.content.Intent
import android.view.View

class OpenUserAgreementListener(val activity: AppInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, ServicesContionActivity::class.java)
        intent.putExtra(OpenServiceAgreementListener.contentType, OpenServiceAgreementListener.userAgreement)
        activity.startActivity(intent)
    }

}
