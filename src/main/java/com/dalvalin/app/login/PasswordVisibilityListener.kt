/*
 * Forwards clicks on the show-password row to the activity, which toggles visibility.
 */
package com.dalvalin.app.login

import android.view.View

internal class PasswordVisibilityListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onPasswordVisibilityClick()
    }
}
