/*
 * One screen serves both agreements: the content_type extra picks the toolbar title and body text,
 * and the rest is the usual toolbar setup with an up arrow.
 */
package com.dalvalin.app.settings.appinfo

import android.view.MenuItem
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.acitivity_servicescontion.*

class ServicesContionActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.acitivity_servicescontion

    // Home goes back; all items are reported as handled.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }

    override fun initViews() {
        // 导入toolbar
        setSupportActionBar(_toolbar)
        // Null when the extra is missing. Any value other than userAgreement, null included, shows
        // the service agreement. Example: "user_agreement" gives user_agreement and
        // user_agreement_privacy.
        val contentType = intent.getStringExtra(OpenServiceAgreementListener.contentType)
        // 这个view反复利用
        toolbarTitle.setText(if (contentType == OpenServiceAgreementListener.userAgreement) {
            R.string.user_agreement
        } else {
            R.string.service_agreement
        })
        content.setText(if (contentType == OpenServiceAgreementListener.userAgreement) {
            R.string.user_agreement_privacy
        } else {
            R.string.services_contions
        })
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
