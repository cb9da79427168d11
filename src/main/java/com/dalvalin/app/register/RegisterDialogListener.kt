/*
 * Dismisses the message dialog on OK, and finishes RegisterActivity only when the shown text
 * equals the registration-success string, matched by text.
 */
package com.dalvalin.app.register

import android.content.DialogInterface
import com.dalvalin.R

class RegisterDialogListener(val activity: RegisterActivity, val message: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (message == activity.getString(R.string.registed_success)) {
            activity.finish()
        }
    }
}
