/*
 * On a confirm tap, looks up the four form fields and hands them to the presenter's resetPassword,
 * which does all of the validation and sends the request.
 */
package com.dalvalin.app.password

import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class ConfirmClickListener(private val activity: ForgetPasswordActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ForgetPasswordActivity.getPresenter(activity).resetPassword(activity.findViewById<View>(ViewIds.phone_et) as EditText,
                activity.findViewById<View>(ViewIds.password_et) as EditText,
                activity.findViewById<View>(ViewIds.sure_password_et) as EditText,
                activity.findViewById<View>(ViewIds.verification_code_et) as EditText)
    }
}
