/*
 * Bridges an RxJava string stream to the presenter: progress shows on subscription and hides on
 * every item, error or completion, and each item goes to handleResponse.
 */
package com.dalvalin.app.device

import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class PickerResultObserver(private val presenter: BindDevicePresenter) : DisposableObserver<String>() {
    override fun onComplete() {
        LogUtil.debug("onComplete")
        presenter.target.showProgress(false)
    }

    override fun onStart() {
        presenter.target.showProgress(true)
    }

    /**
     * The error itself is not passed on to the view.
     */
    override fun onError(e: Throwable) {
        presenter.target.showProgress(false)
    }

    override fun onNext(value: String) {
        presenter.target.showProgress(false)
        LogUtil.debugWithTag("pickerResult", value)
        presenter.handleResponse(value)
    }
}
