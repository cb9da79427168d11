/*
 * Turns the reply to a password-change request into UI. It hides the progress hint and shows
 * either the success message or the server's error text. It also clears resetInProgress so the
 * form can be submitted again.
 */
package com.dalvalin.app.password

import com.dalvalin.R
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

internal class ResetPasswordObserver(private val presenter: ForgetPasswordPresenter) : DisposableObserver<String>() {

    override fun onNext(value: String) {
        presenter.resetInProgress = false
        presenter.target.showHint("")
        val json = JSONObject(value)
        // Only a "T" result counts as success; this exact success string is what
        // DialogOkClickListener compares against to close the screen after OK.
        if (json.getString("result") == "T") {
            val warn = presenter.mContext.getString(R.string.modefy_password_success)
            presenter.target.showDialog(warn)
        } else {
            presenter.target.showDialog(json.getString("errorMsg"))
            presenter.resetInProgress = false
        }
    }

    override fun onComplete() {
        presenter.target.showHint("")
        presenter.resetInProgress = false
    }

    /**
     * A failed request shows a fixed failure message instead of text from the server.
     */
    override fun onError(e: Throwable) {
        presenter.target.showHint("")
        presenter.target.showDialog(presenter.mContext.getString(R.string.modefy_password_fail))
        presenter.resetInProgress = false
    }
}
