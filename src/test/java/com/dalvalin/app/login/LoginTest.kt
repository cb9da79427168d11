/*
 * Checks the login screen. The show-password toggle switches the transformation method both ways.
 * A right password fills DeviceConfig and stores the account, while a wrong password or an unknown
 * number is refused with a dialog and leaves DeviceConfig unset. Form errors show dialogs before
 * anything is sent, and a short password shows a live hint. The account store keeps the newest
 * three accounts; its drop-down fills a remembered password and can delete an entry. A login moves
 * its account to the front.
 */
package com.dalvalin.app.login

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dalvalin.Host
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.AccountManager.Account
import com.dalvalin.utils.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * The login screen comes from whatever the app launch opens.
     */
    private fun loginScreen(): LoginActivity = Host.launchApp<Activity>().run { Host.follow() }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun logsInAndOpensTheMainScreen() {
        val login = loginScreen()
        login.field(ViewIds.password_et).setText("123456")
        login.findViewById<View>(ViewIds.show_password).performClick()
        // One tap shows the password and a second hides it again.
        assertTrue(login.field(ViewIds.password_et).transformationMethod is HideReturnsTransformationMethod)
        login.findViewById<View>(ViewIds.show_password).performClick()
        assertTrue(login.field(ViewIds.password_et).transformationMethod is PasswordTransformationMethod)

        Host.login(login = login)
        // After login mAppId is the phone number, and mCommId and mSipName come from the account's
        // bound flat.
        assertEquals(listOf("13800000001", "1001", "6100001"), DeviceConfig.getInstance().run { listOf(mAppId, mCommId, mSipName) })
        assertEquals("13800000001", AccountManager.getInstance().getAccountList()[0].getUsername())
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val login = loginScreen()
        login.field(ViewIds.phone_number_et).setText("13800000001")
        login.field(ViewIds.password_et).setText("654321")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        assertEquals(login.getString(R.string.ac_or_pw_err), Host.dialogMessage())
        // A refused password leaves mAppId empty, so nothing of the account was stored.
        assertEquals("", DeviceConfig.getInstance().mAppId)

        // an unknown number is refused at the first step, and the spinner goes
        ShadowDialog.getLatestDialog().dismiss()
        // The previous error dialog was dismissed, so the dialog read below is this attempt's own.
        login.field(ViewIds.phone_number_et).setText("13900000009")
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        assertEquals(login.getString(R.string.ac_or_pw_err), Host.dialogMessage())
        // After the refusal the progress bar is hidden again.
        assertEquals(View.GONE, login.findViewById<View>(ViewIds.progressbar).visibility)
    }

    @Test
    fun formErrorsAreShownAndNothingIsSent() {
        val login = loginScreen()
        val phone = login.field(ViewIds.phone_number_et)
        val password = login.field(ViewIds.password_et)
        // An empty number or an empty password gets the same both-required message. A number that
        // fails the format check gets its own.
        for ((number, pw, error) in listOf(Triple("", "123456", R.string.phonenumber_password_null),
                Triple("13800000001", "", R.string.phonenumber_password_null), Triple("12800000001", "123456", R.string.enter_correct_phone_number))) {
            phone.setText(number)
            password.setText(pw)
            login.findViewById<Button>(ViewIds.login_bt).performClick()
            assertEquals(login.getString(error), Host.dialogMessage())
        }
        // Typing a five-character password shows the length hint at once, without pressing login.
        password.setText("12345")
        assertEquals(login.getString(R.string.password_length_hint), login.findViewById<TextView>(ViewIds.hinttext).text.toString())
    }

    /** The store keeps the last three accounts, with their passwords if remembered; the drop-down fills and deletes. */
    @Test
    fun remembersTheLastThreeAccountsAndTheDropDownFillsAndDeletes() {
        Host.launchApp<Activity>()
        // Four accounts are added oldest first. The last one is not remembered, so it is stored
        // with an empty password and flag "0".
        for ((phone, remembered) in listOf("13800000003" to true, "13800000005" to true, "13800000002" to true, "13800000004" to false))
            AccountManager.getInstance().addAccount(Account(phone, if (remembered) "123456" else "", if (remembered) "1" else "0"))
        val login = loginScreen()
        // The newest account is filled in on open, with the box left unticked because its password
        // was not kept.
        assertEquals("13800000004", login.field(ViewIds.phone_number_et).text.toString())
        assertFalse(login.findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked)

        fun dropDown(): ListView {
            login.findViewById<View>(ViewIds.phone_pulldown_ib).performClick()
            return shadowOf(login.application).latestPopupWindow.contentView as ListView
        }
        var list = dropDown()
        // The drop-down shows the three newest accounts, newest first, so the oldest added is
        // gone.
        assertEquals(listOf("13800000004", "13800000002", "13800000005"), (0 until list.count).map { list.adapter.getItem(it) })
        // Position 1 is a remembered account, so picking it fills its password and ticks the box.
        list.performItemClick(null, 1, 1)
        assertEquals("123456", login.field(ViewIds.password_et).text.toString())
        assertTrue(login.findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked)
        list = dropDown()
        // Deleting position 2 removes the oldest of the three shown and leaves two rows.
        list.adapter.getView(2, null, list).findViewById<View>(R.id.delete).performClick()
        assertEquals(2, list.adapter.count)
        // This logs in with the account picked at position 1 and its filled-in password.
        login.findViewById<Button>(ViewIds.login_bt).performClick()
        Host.follow<Activity>()

        Host.launchApp<Activity>()
        // After the next launch the store holds the account just used first, with its password,
        // then the unremembered one with an empty password.
        assertEquals(listOf("13800000002" to "123456", "13800000004" to ""), AccountManager.getInstance().getAccountList().map { it.getUsername() to it.getPassword() })
    }
}
