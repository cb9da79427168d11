/*
 * Opens ForgetPasswordActivity when clicked, without finishing the login screen.
 */
package com.dalvalin.app.login

import android.content.Intent
import android.view.View
import com.dalvalin.app.password.ForgetPasswordActivity

internal class ForgetPasswordClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(activity, ForgetPasswordActivity::class.java)
        activity.startActivity(intent)
    }
}
