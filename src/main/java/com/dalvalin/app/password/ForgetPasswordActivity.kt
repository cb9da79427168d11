/*
 * Hosts the password-reset screen and implements the view callbacks that its presenter drives.
 * Listener classes read the fields by ID and pass them to the presenter. The presenter's observers
 * and timer then call back into showHint, showDialog and the code-button setters. The presenter
 * lives as long as the activity and is released in onDestroy.
 */
package com.dalvalin.app.password

import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseActivity

class ForgetPasswordActivity : BaseActivity(), ForgetPasswordView {
    /**
     * Built when the activity is constructed; code outside this class reaches it only through
     * getPresenter.
     */
    private val presenter = ForgetPasswordPresenter(this)

    /**
     * Release comes first so that the countdown stops and the presenter's keyed requests are
     * removed while the activity still exists.
     */
    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpassword
    }

    /**
     * Uses the toolbar with an up arrow but sets the title text itself; only the phone and
     * new-password fields get watchers.
     */
    override fun initViews() {
        super.setSupportActionBar(findViewById<View>(ViewIds._toolbar) as Toolbar?)
        val bar = this.supportActionBar
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true)
            bar.setDisplayShowTitleEnabled(false)
        }

        (findViewById<View>(ViewIds.toolbarTitle) as TextView).setText(R.string.forget_pw)

        (findViewById<View>(ViewIds.phone_et) as EditText).addTextChangedListener(PhoneTextWatcher(this))
        (findViewById<View>(ViewIds.password_et) as EditText).addTextChangedListener(PasswordTextWatcher(this))

        (findViewById<View>(ViewIds.verification_code_bt) as Button).setOnClickListener(SendCodeClickListener(this))
        (findViewById<View>(ViewIds.confirm_bt) as Button).setOnClickListener(ConfirmClickListener(this))

        (findViewById<View>(ViewIds.clear_phone) as ImageButton).setOnClickListener(
                ClearPhoneClickListener(this))
        (findViewById<View>(ViewIds.clear_password) as ImageButton).setOnClickListener(
                ClearPasswordClickListener(this))
        (findViewById<View>(ViewIds.clear_sure_password) as ImageButton).setOnClickListener(
                ClearSurePasswordClickListener(this))
    }

    override fun showHint(msg: String) {
        (findViewById<View>(ViewIds.hinttext) as TextView).text = msg
    }

    override fun showDialog(msg: String) {
        val dialog = buildDialog(msg)
        // The listener also gets the message, so a success dialog can finish the screen.
        dialog.setPositiveButton(R.string.ok, DialogOkClickListener(this, msg))
        dialog.create().show()
    }

    override fun setVerificationText(msg: String) {
        (findViewById<View>(ViewIds.verification_code_bt) as Button).text = msg
    }

    override fun setVerificationEnabled(enabled: Boolean) {
        (findViewById<View>(ViewIds.verification_code_bt) as Button).isEnabled = enabled
    }

    /**
     * Every item counts as handled, but only the up arrow does anything.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return true
    }

    companion object {

        /**
         * Gives this package's listeners access to the private presenter.
         */
        fun getPresenter(host: ForgetPasswordActivity): ForgetPasswordPresenter {
            return host.presenter
        }
    }
}
