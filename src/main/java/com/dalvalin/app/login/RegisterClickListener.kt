/*
 * Opens RegisterActivity when the register button is clicked, without finishing the login screen.
 */
package com.dalvalin.app.login

import android.content.Intent
import android.view.View
import com.dalvalin.app.register.RegisterActivity

internal class RegisterClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, RegisterActivity::class.java)
        activity.startActivity(intent)
    }
}
