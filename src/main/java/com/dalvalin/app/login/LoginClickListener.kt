/*
 * Passes the phone and password EditText views themselves to the presenter's login call when the
 * login button is clicked.
 */
package com.dalvalin.app.login

import android.view.View
import com.dalvalin.ViewIds

internal class LoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.presenter.login(
                activity.findViewById(ViewIds.phone_number_et),
                activity.findViewById(ViewIds.password_et)
        )
    }
}
