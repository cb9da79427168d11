/*
 * Receives the change-auth-code response and reports it through the presenter's view.
 */
package com.dalvalin.app.care.health.changeauthcode

import com.dalvalin.R
import com.dalvalin.entity.health.SimpleResult
import com.dalvalin.utils.LogUtil

internal class ChangeCodeObserver(presenter :ChangeCodePresenterImpl): io.reactivex.observers.DisposableObserver<SimpleResult>() {
    val presenter: ChangeCodePresenterImpl = presenter

    override fun onNext(t: SimpleResult) {
        LogUtil.debug(t.result)
        // The button is re-enabled on every outcome, undoing the setButtonEnabled(false) done
        // before the request.
        presenter.view.setButtonEnabled(true)

        if (t.result == "T") {
            // 改变授权码成功
            presenter.view.showMessage(this.presenter.view.getStringRes(R.string.auth_code_change_success))
            return
        }
        // 失败 弹窗显示错误信息
        presenter.view.showMessage(t.errorMsg)
    }

    override fun onComplete() {
        presenter.view.setButtonEnabled(true)

    }

    /**
     * On failure the button is re-enabled and the network failure is shown.
     */
    override fun onError(e: Throwable) {
        presenter.view.setButtonEnabled(true)
        presenter.view.showToast(R.string.network_state)

    }
}
