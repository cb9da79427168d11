/*
 * Dismisses the fragment's add-account dialog, if one exists, without starting the bind screen.
 */
package com.dalvalin.app.care.health

import android.view.View

internal class CloseDialogClickListener(private val fragment: HealthFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.addAccountDialog != null) {
            fragment.addAccountDialog!!.dismiss()
        }
    }
}
