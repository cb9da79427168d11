/*
 * Closes the message dialog on OK, and also finishes the activity when the message is exactly the
 * password-change success text.
 */
package com.dalvalin.app.password

import android.content.DialogInterface
import com.dalvalin.R

internal class DialogOkClickListener(private val activity: ForgetPasswordActivity,
                                     private val message: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (message == activity.getString(R.string.modefy_password_success)) {
            activity.finish()
        }
    }
}
