/*
 * Opens the saved-account popup when the pulldown row is clicked.
 */
package com.dalvalin.app.login

import android.view.View

internal class PulldownClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showAccountPopup()
    }
}
