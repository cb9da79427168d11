/*
 * Binding screen view: initData creates the progress bar and attaches the bind and get-code
 * listeners, which read the input fields and call the presenter. The presenter and its observers
 * call back through BindAccountView to toggle progress, update the code button and show messages.
 * mPresenter stays public because the click listeners read it.
 */
package com.dalvalin.app.care.health.bindaccount

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

/**
 * 绑定健康账号界面
 */
class BindAccountFragment : BaseFragment(), BindAccountView {
    override fun showToast(id: Int) {
        showToast(getString(id))
    }


    lateinit var mPresenter: BindAccountPresenter
    /**
     * Only assigned in initData, so showProgress must not run before it.
     */
    private lateinit var progressBar: ProgressBar
    override fun setPresenter(presenter: BindAccountPresenter) {
        this.mPresenter = presenter

    }

    override fun onDestroy() {
        mPresenter.destroy()
        super.onDestroy()
    }


    override fun getStringRes(id: Int): String {
        return getString(id)
    }

    override fun initData(savedInstanceState: Bundle?) {
        progressBar = createProgressBar(activity)
        requireView().findViewById<Button>(ViewIds.bindBt).setOnClickListener(BindClickListener(this))
        requireView().findViewById<Button>(ViewIds.getAuthCode).setOnClickListener(AuthCodeClickListener(this))
    }

    override fun getLayoutId() = R.layout.fragment_bindaccount
    override fun setAuthCodeButton(enable: Boolean, msg: String) {
        requireView().findViewById<Button>(ViewIds.getAuthCode).run {
            isEnabled = enable
            text = msg
        }
    }


    /**
     * Every message dialog gets the same OK listener, which tells success from failure by
     * comparing the text.
     */
    override fun showMessage(msg: String) {
        buildDialog(msg)
                .apply {
                    setPositiveButton(R.string.ok, SuccessDialogListener(this@BindAccountFragment, msg))
                }.let {
                    it.create().show()
                }
    }

    override fun showProgress(show: Boolean) {
        enableProgressbar(show, progressBar)
    }
}
