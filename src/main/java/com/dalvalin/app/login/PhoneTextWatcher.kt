/*
 * Re-checks the phone field after each edit and shows a prompt in the hint view while
 * PhoneValidator rejects the text.
 */
package com.dalvalin.app.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.PhoneValidator

internal class PhoneTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // This overwrites any password-length hint, since both watchers write to the same hinttext
        // view.
        if (!PhoneValidator.isValid(s.toString())) {
            activity.findViewById<TextView>(ViewIds.hinttext).setText(R.string.enter_correct_phone_number)
        } else {
            activity.findViewById<TextView>(ViewIds.hinttext).text = ""
        }
    }
}
