/*
 * Opens BindAccountActivity from the fragment with request code 0, so the result comes back to
 * that fragment, then dismisses the add-account dialog if one exists.
 */
package com.dalvalin.app.care.health

import android.content.Intent
import android.view.View
import com.dalvalin.app.care.health.bindaccount.BindAccountActivity

internal class BindAccountClickListener(private val fragment: HealthFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(fragment.activity, BindAccountActivity::class.java)
        fragment.startActivityForResult(intent, 0)

        if (fragment.addAccountDialog != null) {
            fragment.addAccountDialog!!.dismiss()
        }
    }
}
