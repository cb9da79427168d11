/*
 * Registration screen that acts as the presenter's view. It wires the watchers and click listeners
 * in initViews and forwards the verification-code and confirm taps, with the raw EditTexts, to
 * RegisterPresenter. It then applies the hints, dialogs and button states that the presenter and
 * its observers push back through RegisterView. The presenter is built with this activity as host
 * and released in onDestroy.
 */
package com.dalvalin.app.register

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import com.dalvalin.R
import com.dalvalin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_regsiter.*

class RegisterActivity : BaseActivity(), RegisterView, View.OnClickListener {
    // Starts false to match the masked field; togglePasswordVisibility flips it after swapping the
    // transformation and the icon.
    private var passwordVisible = false
    private val presenter = RegisterPresenter(this)

    override fun onDestroy() {
        // Lets the presenter cancel its countdown and pass its request tag to
        // RetrofitClient.removeClass before the activity is torn down.
        presenter.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.also {
            if (it.itemId == android.R.id.home) {
                onBackPressed()
            }
        }
        // Returns true for every item, so only the home arrow does anything, yet every other item
        // also counts as handled.
        return true
    }

    override fun getLayoutId() = R.layout.activity_regsiter

    override fun initViews() {
        setSupportActionBar(_toolbar)
        toolbarTitle.setText(R.string.new_user_register)
        supportActionBar?.run {
            // Back arrow on; the action bar's own title off, since toolbarTitle shows it.
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        phone_et.addTextChangedListener(PhoneTextWatcher(this))
        password_et.addTextChangedListener(PasswordTextWatcher(this))
        confirm_bt.setOnClickListener(this)
        clear_phone.setOnClickListener(this)
        clear_nickname.setOnClickListener(this)
        passwordVisibility.setOnClickListener(this)
        verification_code_bt.setOnClickListener(this)
        service_agreement.setOnClickListener(ServiceAgreementClickListener(this))
        user_agreement.setOnClickListener(UserAgreementClickListener(this))
    }

    private fun togglePasswordVisibility() {
        // The first tap (passwordVisible false) takes the else branch:
        // HideReturnsTransformationMethod shows the plain text and the visible icon is set.
        if (passwordVisible) {
            password_et.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordVisibility.setImageResource(R.drawable.password_invisible)
        } else {
            password_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordVisibility.setImageResource(R.drawable.password_visible)
        }
        passwordVisible = !passwordVisible
    }

    override fun showHint(msg: String) {
        this.hinttext.text = msg
    }

    override fun showMessageDialog(msg: String) {
        val dialogBuilder = buildDialog(msg)
        // The listener compares msg with the success string to decide whether OK also closes the
        // screen.
        dialogBuilder.setPositiveButton(R.string.ok, RegisterDialogListener(this, msg))
        dialogBuilder.create().show()
    }

    override fun setVerificationCodeText(msg: String) {
        verification_code_bt.text = msg
    }

    override fun setVerificationCodeEnabled(enabled: Boolean) {
        verification_code_bt.isEnabled = enabled
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clear_phone -> phone_et.setText("")
            R.id.clear_nickname -> nickname_et.setText("")
            R.id.passwordVisibility -> togglePasswordVisibility()
            // The password is passed too, because the presenter checks its length before asking
            // for a code.
            R.id.verification_code_bt -> presenter.requestVerificationCode(phone_et, password_et)
            R.id.confirm_bt -> {
                presenter.register(nickname_et, phone_et, password_et, verification_code_et)
            }
        }
    }

    override fun isAgreementChecked(): Boolean = agreement_checkbox.isChecked
}
