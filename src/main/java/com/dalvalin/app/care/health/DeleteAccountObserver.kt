/*
 * Reads the raw delete response as JSON. On result "T" it shows the localized success text and
 * calls refresh so the list reloads from the server; otherwise it shows the server's errorMsg.
 */
package com.dalvalin.app.care.health

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class DeleteAccountObserver(private val presenter: AccountHealthPresenter) :
    DisposableObserver<String>() {
    override fun onNext(t: String) {
        LogUtil.debug(t)
        // A body that is not JSON, or that has no "result" key, throws JSONException here.
        val jsonObject = JSONObject(t)
        val result = jsonObject.getString("result")
        if (result == "T") {
            val delete_success =
                presenter.healthView.getViewContext().getString(R.string.delete_success)
            presenter.healthView.showMessage(delete_success)
            presenter.refresh()
        } else {
            val errorMsg = jsonObject.getString("errorMsg")
            presenter.healthView.showMessage(errorMsg)
        }
    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {

    }
}
