/*
 * When the get-code button is tapped, passes the phone field to the presenter's
 * sendVerificationCode.
 */
package com.dalvalin.app.password

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class SendCodeClickListener(private val activity: ForgetPasswordActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ForgetPasswordActivity.getPresenter(activity).sendVerificationCode(activity.findViewById<View>(ViewIds.phone_et) as EditText)
    }
}
