/*
 * Clears the password field whenever the delete key is reported on the phone field.
 */
package com.dalvalin.app.login

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.dalvalin.ViewIds

internal class PhoneKeyListener(private val activity: LoginActivity) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activity.findViewById<EditText>(ViewIds.password_et).setText("")
        }
        // Returning false lets the key still edit the phone field.
        return false
    }
}
