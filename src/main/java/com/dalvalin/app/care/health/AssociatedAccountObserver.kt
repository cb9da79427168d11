/*
 * Receives the associated-account list and either fills the presenter's adapter or shows the
 * server's error text. onNext, onComplete and onError each turn the refresh spinner off, so it
 * stops however the call ends.
 */
package com.dalvalin.app.care.health

import com.dalvalin.entity.health.AssociatedAccountAck
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver

class AssociatedAccountObserver(private val presenter: AccountHealthPresenter) :
    DisposableObserver<AssociatedAccountAck>() {
    override fun onNext(t: AssociatedAccountAck) {
        LogUtil.debug(t.toString())
        // Only result "T" counts as success. Any other value shows errorMsg and leaves the current
        // items in place.
        if (t.result == "T") {
            // A successful but empty list clears the old adapter items and prompts the user to add
            // an account.
            if (t.responseData.isEmpty()) {
                presenter.adapter.clearItems()
                presenter.healthView.showAddAccountDialog()
            } else {
                presenter.adapter.clearItems()
                presenter.adapter.setData(t.responseData)
            }
        } else {
            presenter.healthView.showMessage(t.errorMsg)
        }
        presenter.healthView.setRefreshing(false)
    }

    override fun onComplete() {
        presenter.healthView.setRefreshing(false)
    }

    override fun onError(e: Throwable) {
        presenter.healthView.setRefreshing(false)
    }
}
