/*
 * Handles the OK button of the auth-code result dialog: it dismisses the dialog and finishes the
 * activity only when the message contains a fixed prefix of the sent-code template.
 */
package com.dalvalin.app.care.health.getauthcode

import android.content.DialogInterface
import com.dalvalin.R

class ConfirmDialogListener(
        private val fragment: GetCodeFragment,
        private val message: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // The prefix is the first 11 characters of the template GetCodeSubscriber formats its
        // success message from.
        val expectMessage = fragment.getString(R.string.auth_code_sent)
                .substring(0, 11)
        if (message.contains(expectMessage)) {
            fragment.activity?.finish()
        }
    }
}
