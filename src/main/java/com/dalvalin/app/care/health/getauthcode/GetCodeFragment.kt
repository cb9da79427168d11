/*
 * Fragment side of the auth-code screen, implementing GetCodeView for GetCodePresenterImpl. Its
 * button sends input through GetCodeClickListener, and result dialogs close through
 * ConfirmDialogListener.
 */
package com.dalvalin.app.care.health.getauthcode

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

class GetCodeFragment : BaseFragment(), GetCodeView {
    /**
     * Set only through setPresenter; a click or onDestroy before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: GetCodePresenter
    private lateinit var mProgressBar: ProgressBar

    override fun getLayoutId(): Int = R.layout.fragment_getauth

    fun getPresenter(): GetCodePresenter = this.mPresenter

    /**
     * Despite the name, the resource text is passed to makeDialog.
     */
    override fun showToast(resId: Int) {
        makeDialog(getString(resId))
    }

    override fun getStringById(resId: Int): String {
        return getString(resId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the presenter's pending requests before the fragment goes away.
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun setPresenter(presenter: GetCodePresenter) {
        this.mPresenter = presenter
    }

    override fun initData(bundle: Bundle?) {
        mProgressBar = createProgressBar(activity)
        val getCodeBt: Button = requireView().findViewById(ViewIds.getCodeBt)
        getCodeBt.setOnClickListener(GetCodeClickListener(this))
    }

    /**
     * The OK button gets the same text, so ConfirmDialogListener can decide whether to finish the
     * activity.
     */
    override fun showMessage(msg: String) {
        val builder = buildDialog(msg)
        builder.setPositiveButton(R.string.ok, ConfirmDialogListener(this, msg))
        builder.create()
                .show()
    }

    override fun showProgress(show: Boolean) {
        enableProgressbar(show, mProgressBar)
    }
}
