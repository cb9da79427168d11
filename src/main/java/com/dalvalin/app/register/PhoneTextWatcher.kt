/*
 * Updates the register screen's hint after each edit of the phone field. A number the validator
 * rejects shows the correct-number hint, and an accepted one clears it.
 */
package com.dalvalin.app.register

import android.text.Editable
import android.text.TextWatcher
import com.dalvalin.R
import com.dalvalin.utils.PhoneValidator
import kotlinx.android.synthetic.main.activity_regsiter.*

class PhoneTextWatcher(val activity: RegisterActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        if (!PhoneValidator.isValid(s.toString())) {
            activity.hinttext.setText(R.string.enter_correct_phone_number)
        } else {
            activity.hinttext.text = ""
        }
        // Runs after the validator check, so an empty field always ends with no hint, whatever the
        // validator returns for an empty string.
        if (s.toString() == "") {
            activity.hinttext.text = ""
        }
    }
}
