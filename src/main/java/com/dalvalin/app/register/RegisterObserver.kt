/*
 * Handles the register request's reply. It clears the registering hint, then shows a success or
 * failure dialog based on the JSON "result" field or on the error.
 */
package com.dalvalin.app.register

import com.dalvalin.R
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class RegisterObserver(val presenter: RegisterPresenter) : DisposableObserver<String>() {
    override fun onComplete() {
        presenter.target.showHint("")
    }

    override fun onNext(t: String) {
        presenter.target.showHint("")
        val resp = JSONObject(t)
        // Only a failure resets registering. After success it stays true, so confirm taps are
        // ignored until OK closes the screen.
        if (resp.getString("result") == "T") {
            presenter.target.showMessageDialog(presenter.mContext.getString(R.string.registed_success))
        } else {
            val msg: String = resp.getString("errorMsg")
            presenter.target.showMessageDialog(msg)
            presenter.registering =false
        }

    }

    override fun onError(e: Throwable) {
        presenter.target.showHint("")
        presenter.target.showMessageDialog(presenter.mContext.getString(R.string.registed_fail))
        presenter.registering =false
    }
}
