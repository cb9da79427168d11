/*
 * Opens ServicesContionActivity tagged as the service agreement. Its companion holds the extra key
 * and both values, which OpenUserAgreementListener and ServicesContionActivity also use.
 */
package com.dalvalin.app.settings.appinfo

import android.content.Intent
import android.view.View

/** 打开服务条款 */
class OpenServiceAgreementListener(val activity: AppInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, ServicesContionActivity::class.java)
        intent.putExtra(contentType, serviceAgreement)
        activity.startActivity(intent)
    }

    companion object {
        const val contentType = "content_type"

        const val serviceAgreement = "service_agreement"

        const val userAgreement = "user_agreement"
    }
}
