package com.dalvalin.app.device

import com.dalvalin.utils.LogUtil
import e.a.g.c_2

/**
 * Progress is shown on subscribe and hidden on every outcome, so the spinner never stays on after
 * a result or failure.
 */
class PickerResultObserver(private val presenter: BindDevicePresenter) : c_2<String>() {
    override fun onComplete() {
        LogUtil.debug("onComplete")
        presenter.view.showProgress(false)
    }

    override fun a() {
        presenter.view.showProgress(true)
    }

    override fun onError(e: Throwable) {
        presenter.view.showProgress(false)
    }

    /**
     * Each response string is handed to the presenter for parsing.
     */
    override fun onNext(value: String) {
        presenter.view.showProgress(false)
        LogUtil.debugWithTag("pickerResult", value)
        presenter.parseResponse(value)
    }
}
