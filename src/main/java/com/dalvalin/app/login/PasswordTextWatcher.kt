/*
 * Shows a length hint while the password is non-empty but shorter than six characters.
 */
package com.dalvalin.app.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds

internal class PasswordTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // For example, 3 characters show the hint, while 0 or 6 or more clear it. The hint view is
        // shared with PhoneTextWatcher, so the field edited last sets its text.
        if (s.toString().length < 6 && s.toString().length != 0) {
            activity.findViewById<TextView>(ViewIds.hinttext).setText(R.string.password_length_hint)
        } else {
            activity.findViewById<TextView>(ViewIds.hinttext).text = ""
        }
    }
}
