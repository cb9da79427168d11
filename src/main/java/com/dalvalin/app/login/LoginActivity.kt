/*
 * Login screen that wires its widgets to small listener classes and passes the entered phone and
 * password to a LoginPresenter, which reports back through the LoginView methods. On start it
 * prefills the form from the first saved account. The pulldown opens a popup of saved usernames,
 * and picking or deleting an entry goes through AccountItemClickListener or AccountDeleteListener.
 * Pending requests are cancelled on back while loading and on destroy.
 */
package com.dalvalin.app.login

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.app.main.MainActivity
import com.dalvalin.ui.BaseActivity
import com.dalvalin.utils.AccountManager
import com.dalvalin.utils.LogUtil

class LoginActivity : BaseActivity(), LoginView {
    /**
     * Assigned in initViews; onBackPressed and onDestroy read it, so they rely on initViews having
     * run first.
     */
    internal lateinit var presenter: LoginPresenter
    private val accountConfig = AccountManager.getInstance()

    /**
     * True while the password shows as plain text. It starts hidden and flips on each click.
     */
    private var passwordVisible = false

    internal fun onPasswordVisibilityClick() {
        // Switches to the opposite state. For example, false sets plain text and the visible icon,
        // then the flag becomes true.
        if (passwordVisible) {
            findViewById<EditText>(ViewIds.password_et).transformationMethod = PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(ViewIds.passwordVisibility).setImageResource(R.drawable.password_invisible)
        } else {
            findViewById<EditText>(ViewIds.password_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(ViewIds.passwordVisibility).setImageResource(R.drawable.password_visible)
        }

        passwordVisible = !passwordVisible
    }

    internal fun showAccountPopup() {
        // The item listener gets this same list that the delete listener removes from, so popup
        // positions keep pointing at the right accounts.
        val accountList = accountConfig.getAccountList()
        if (accountList.isNotEmpty()) {
            LogUtil.debug("accountList is not Empty")

            // bind account item data
            val accountName = ArrayList<String>()
            for (acc in accountList) {
                accountName.add(acc.getUsername())
            }

            val popupWindow = ListPopupWindow(this)
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pop_up_window_bg))
            popupWindow.setOnItemClickListener(AccountItemClickListener(this, accountList, popupWindow))
            val adapter = AccountAdapter(accountName, this)
            popupWindow.setAdapter(adapter)
            popupWindow.setAnchorView(findViewById<EditText>(ViewIds.phone_number_et))
            popupWindow.setModal(true)
            popupWindow.setOnDismissListener(PopupDismissListener(this))
            // These views stay hidden while the popup is open; PopupDismissListener shows them
            // again.
            setExtraViewsVisible(false)
            popupWindow.show()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initViews() {
        presenter = LoginPresenter(this)
        // The account at index 0 is prefilled. Its password is filled only when the remember flag
        // is "1"; otherwise the field and checkbox keep their layout defaults.
        if (accountConfig.getAccountList().isNotEmpty()) {
            val account = accountConfig.getAccountList()[0]
            findViewById<EditText>(ViewIds.phone_number_et).setText(account.getUsername())
            if (account.getRememberPassword() == "1") {
                findViewById<EditText>(ViewIds.password_et).setText(account.getPassword())
                findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked = true
            }
        }

        findViewById<Button>(ViewIds.login_bt).setOnClickListener(LoginClickListener(this))
        findViewById<LinearLayout>(ViewIds.phone_pulldown_ib).setOnClickListener(PulldownClickListener(this))
        findViewById<LinearLayout>(ViewIds.show_password).setOnClickListener(PasswordVisibilityListener(this))
        findViewById<EditText>(ViewIds.phone_number_et).addTextChangedListener(PhoneTextWatcher(this))
        findViewById<EditText>(ViewIds.phone_number_et).setOnKeyListener(PhoneKeyListener(this))
        findViewById<EditText>(ViewIds.password_et).addTextChangedListener(PasswordTextWatcher(this))
        findViewById<Button>(ViewIds.register_bt).setOnClickListener(RegisterClickListener(this))
        findViewById<Button>(ViewIds.forget_password_bt).setOnClickListener(ForgetPasswordClickListener(this))
    }

    override fun showLoading(visible: Boolean) {
        enableProgressbar(visible, findViewById<ProgressBar>(ViewIds.progressbar),
                findViewById<ConstraintLayout>(ViewIds.container))
    }

    /**
     * Turns loading off first, so the progress bar shown by PasswordFetchObserver.onStart ends
     * whenever an error is reported.
     */
    override fun showError(msg: String) {
        showLoading(false)
        makeDialog(msg)
    }

    /**
     * LoginObserver reads this when the response arrives to decide whether to store the password.
     */
    override fun isPasswordRemembered(): Boolean {
        return findViewById<CheckBox>(ViewIds.pw_checkbox).isChecked
    }

    internal fun setExtraViewsVisible(visible: Boolean) {
        if (visible) {
            findViewById<LinearLayout>(ViewIds.linearLayout14).visibility = View.VISIBLE
            findViewById<CheckBox>(ViewIds.pw_checkbox).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.forget_password_bt).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the views' space in the layout, so the form does not shift while the
            // popup is open.
            findViewById<LinearLayout>(ViewIds.linearLayout14).visibility = View.INVISIBLE
            findViewById<CheckBox>(ViewIds.pw_checkbox).visibility = View.INVISIBLE
            findViewById<Button>(ViewIds.forget_password_bt).visibility = View.INVISIBLE
        }
    }

    override fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack.
        finish()
    }

    override fun onBackPressed() {
        // While the progress bar is shown, back cancels the requests instead of leaving the
        // screen.
        if (findViewById<ProgressBar>(ViewIds.progressbar).isShown) {
            LogUtil.debug("onBackPressed")
            presenter.cancelRequests()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        presenter.cancelRequests()
        super.onDestroy()
    }
}
