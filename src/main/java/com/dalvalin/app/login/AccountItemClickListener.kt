/*
 * Fills the login form from the account picked in the drop-down, then closes the popup.
 */
package com.dalvalin.app.login

import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.ListPopupWindow
import com.dalvalin.ViewIds
import com.dalvalin.utils.AccountManager

internal class AccountItemClickListener(
    internal  val activity: LoginActivity,
    internal  val accounts: ArrayList<AccountManager.Account>,
    internal  val popup: ListPopupWindow
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.findViewById<EditText>(ViewIds.phone_number_et).setText(accounts[position].getUsername())
        // "1" marks a remembered password, so the stored password is filled in and the box is
        // ticked. Any other value clears the field and unticks the box, so the previous account's
        // password is not left behind.
        if (accounts[position].getRememberPassword() == "1") {
            activity.findViewById<EditText>(ViewIds.password_et).setText(accounts[position].getPassword())
            activity.findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked = true
        } else {
            activity.findViewById<EditText>(ViewIds.password_et).setText("")
            activity.findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked = false
        }
        popup.dismiss()
    }
}
