/*
 * Dismisses the fragment's delete-account dialog, if one exists, without calling the presenter, so
 * no account is deleted.
 */
package com.dalvalin.app.care.health

import android.view.View

internal class CancelDialogClickListener(private val fragment: HealthFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.deleteAccountDialog != null) {
            fragment.deleteAccountDialog!!.dismiss()
        }
    }
}
