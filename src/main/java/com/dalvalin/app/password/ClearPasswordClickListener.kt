/*
 * Empties the new-password field when its clear button is tapped; the activity attaches it in
 * initViews.
 */
package com.dalvalin.app.password

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class ClearPasswordClickListener(private val activity: ForgetPasswordActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        (activity.findViewById<View>(ViewIds.password_et) as EditText).setText("")
    }
}
