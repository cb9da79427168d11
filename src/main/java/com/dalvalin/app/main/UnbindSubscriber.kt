/*
 * Tracks the unbind request. Loading is shown on subscription, and the bind button is re-enabled
 * and loading hidden again on next, complete or error. A "T" result clears the device's local
 * state step by step and tells the rest of the app through DeviceUnboundEvent. Any other result
 * shows the server's errorMsg, while parse failures and request errors show the unbind failure
 * text.
 */
package com.dalvalin.app.main

import android.widget.Button
import com.dalvalin.R
import com.dalvalin.utils.DeviceUnboundEvent
import com.dalvalin.utils.SipManager
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class UnbindSubscriber(val presenter: MainPresenter, val bindButton: Button) : DisposableObserver<String>() {
    /**
     * Runs on subscription, before any value arrives. The super call keeps DisposableObserver's
     * own start handling.
     */
    override fun onStart() {
        super.onStart()
        presenter.target.setLoading(true)
    }

    override fun onComplete() {
        bindButton.isEnabled = true
        presenter.target.setLoading(false)
    }

    override fun onError(e: Throwable) {
        bindButton.isEnabled = true
        presenter.target.setLoading(false)
        presenter.target.showError(presenter.mContext.getString(R.string.unbind_fail))
    }

    /**
     * Steps run in a fixed order. deleteAlias checks prefs.appId, so it comes before prefs.reset.
     * clearStoredMessages also reads the app id to delete that app's stored messages.
     */
    override fun onNext(value: String) {
        // The button and loading state are reset first, so they are restored even if parsing below
        // throws.
        bindButton.isEnabled = true
        presenter.target.setLoading(false)
        try {
            val json = JSONObject(value)
            if (json.getString("result") == "T") {
                val unbindSuccess = presenter.mContext.getString(R.string.unbind_success)
                presenter.target.showMessage(unbindSuccess)
                presenter.deleteAlias()
                presenter.clearStoredMessages()
                presenter.prefs.reset()
                SipManager.stopSipService(presenter.mContext)
                // Posted only after prefs are reset and SIP is stopped, so subscribers run against
                // the unbound state.
                EventBus.getDefault().post(DeviceUnboundEvent())
                presenter.target.showAccountInfo()
            } else {
                // A missing errorMsg key throws into the catch below, which shows the generic
                // failure.
                val errorMsg = json.getString("errorMsg")
                presenter.target.showMessage(errorMsg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bindButton.isEnabled = true
            presenter.target.showError(presenter.mContext.getString(R.string.unbind_fail))
        }

    }
}
