/*
 * Handles the bind reply: the progress bar is hidden on every outcome, and a "T" result shows the
 * success string while any other shows the server's error. The success text must match what
 * SuccessDialogListener compares against.
 */
package com.dalvalin.app.care.health.bindaccount

import com.dalvalin.R
import com.dalvalin.entity.health.AddAccountAck
import com.dalvalin.utils.LogUtil

class BindAccountObserver(private val presenter: BindAccountPresenterImpl) : io.reactivex.observers.DisposableObserver<AddAccountAck>() {
    override fun onComplete() {
        presenter.view.showProgress(false)
    }

    override fun onError(e: Throwable) {
        presenter.view.showProgress(false)
        presenter.view.showToast(R.string.network_state)
    }

    override fun onNext(t: AddAccountAck) {
        presenter.view.showProgress(false)
        LogUtil.debug(t.toString())
        if (t.result == "T") {
            presenter.view.showMessage(presenter.view.getStringRes(R.string.bind_heath_ac_success))
        } else {
            presenter.view.showMessage(t.errorMsg)
        }

    }
}
