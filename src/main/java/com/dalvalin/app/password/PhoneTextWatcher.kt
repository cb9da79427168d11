/*
 * Keeps the shared hint line in step with the phone field as the user types. It shows the
 * invalid-number hint until PhoneValidator accepts the text. The password watcher and showHint
 * write the same line, so whichever writes last wins.
 */
package com.dalvalin.app.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.PhoneValidator

internal class PhoneTextWatcher(private val activity: ForgetPasswordActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // The text is checked untrimmed, while the presenter trims it before validating.
        if (!PhoneValidator.isValid(s.toString())) {
            (activity.findViewById<View>(ViewIds.hinttext) as TextView).setText(R.string.enter_correct_phone_number)
        } else {
            (activity.findViewById<View>(ViewIds.hinttext) as TextView).setText("")
        }

        // Runs after the validity check, so an empty field always ends with a blank hint, whatever
        // the validator returned for it.
        if (s.toString() == "") {
            (activity.findViewById<View>(ViewIds.hinttext) as TextView).text = ""
        }
    }
}
