/*
 * Shows a length hint on the register screen while a password of 1 to 5 characters is typed, and
 * clears it when the field is empty or longer. Longer passwords are not checked here.
 */
package com.dalvalin.app.register

import android.text.Editable
import android.text.TextWatcher
import com.dalvalin.R
import kotlinx.android.synthetic.main.activity_regsiter.*

class PasswordTextWatcher(val activity: RegisterActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (s.toString().length < 6 && s.toString().isNotEmpty()) {
            activity.hinttext.setText(R.string.password_length_hint)
        } else {
            activity.hinttext.text = ""
        }
    }
}
