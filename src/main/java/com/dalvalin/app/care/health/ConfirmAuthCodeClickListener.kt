/*
 * Reads the code typed into the delete dialog's authCode field and asks the presenter to delete
 * the pending customer only when the code has exactly four characters. Otherwise it shows a length
 * error instead.
 */
package com.dalvalin.app.care.health

import android.view.View
import android.widget.EditText
import com.dalvalin.R

internal class ConfirmAuthCodeClickListener(private val fragment: HealthFragment, private val dialogView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        val code = dialogView.findViewById<View?>(R.id.authCode) as EditText
        val verifyCode: String = code.text.toString()
        if (verifyCode.length == 4) {
            fragment.presenter.deleteAccount(fragment.pendingCustomerId, verifyCode)
        } else {
            fragment.showMessage(fragment.getString(R.string.auth_code_length_err))
        }

        // The dialog closes in both cases, so a code such as "123" shows the error and the user
        // must open the dialog again.
        if (fragment.deleteAccountDialog != null) {
            fragment.deleteAccountDialog!!.dismiss()
        }
    }
}
