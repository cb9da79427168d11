/*
 * Shows the length hint while the new-password field holds one to five characters, and clears the
 * hint otherwise.
 */
package com.dalvalin.app.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds

internal class PasswordTextWatcher(private val activity: ForgetPasswordActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Length is counted untrimmed here, so "abcde " with a trailing space clears the hint, yet
        // the presenter still rejects it after trimming.
        if (s.toString().length < 6 && s.toString().length != 0) {
            (activity.findViewById<View>(ViewIds.hinttext) as TextView).setText(R.string.password_length_hint)
        } else {
            (activity.findViewById<View>(ViewIds.hinttext) as TextView).setText("")
        }
    }
}
