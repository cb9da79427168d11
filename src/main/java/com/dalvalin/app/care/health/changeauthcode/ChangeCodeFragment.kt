/*
 * Acts as ChangeCodeView. It shows toasts and result dialogs, toggles the change button and
 * forwards clicks to the presenter that the activity injects through setPresenter.
 */
package com.dalvalin.app.care.health.changeauthcode

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import com.dalvalin.R
import com.dalvalin.ViewIds
import com.dalvalin.ui.BaseFragment

class ChangeCodeFragment : BaseFragment(), ChangeCodeView {
    internal lateinit var mPresenter: ChangeCodePresenter
    private var progressBar: ProgressBar? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_changecode
    }

    override fun setPresenter(presenter: ChangeCodePresenter) {
        this.mPresenter = presenter
    }

    override fun showToast(resId: Int) {
        showToast(getString(resId))
    }

    override fun getStringRes(resId: Int): String {
        return getString(resId)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // The button is looked up on each call, so this needs the fragment's view to exist.
        val changeButton = requireView().findViewById<Button>(ViewIds.changeCodeBt)
        changeButton.isEnabled = enabled
    }

    override fun onDestroy() {
        // mPresenter must already be set or this throws. destroy makes the presenter call
        // RetrofitClient.removeClass with its class name.
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Init progressBar
        progressBar = createProgressBar(activity)
        // Init OnClickListener
        val changeButton = this.requireView().findViewById<Button>(ViewIds.changeCodeBt)
        changeButton.setOnClickListener(ChangeButtonClickListener(this))
    }

    override fun showMessage(msg: String) {
        val dialogBuilder = buildDialog(msg)
        // 创建带确定按钮的对话框
        // 根据返回的消息进行不同的处理
        dialogBuilder.setPositiveButton(R.string.ok, ResultDialogClickListener(this, msg))
        dialogBuilder.create().show()
    }
}
