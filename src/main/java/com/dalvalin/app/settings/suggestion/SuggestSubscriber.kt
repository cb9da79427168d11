/*
 * Reports the reply to one suggestion request through the presenter's view. The progress indicator
 * shows on subscription and hides on reply, error or completion. A JSON reply whose "result" is
 * "T" shows the accepted message, and any other value shows the failure message.
 */
package com.dalvalin.app.settings.suggestion

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import org.json.JSONObject

internal class SuggestSubscriber(val presenterHost: SuggestionPresenterImpl) : io.reactivex.observers.DisposableObserver<String>(){

    override fun onComplete() {
        presenterHost.suggestView.setProgressVisible(false)
    }

    override fun onError(t: Throwable) {
        presenterHost.suggestView.setProgressVisible(false)
        // Any error, network or otherwise, shows the same network-state message.
        presenterHost.suggestView.showToast(R.string.network_state)
    }

    override fun onNext(jsonStr: String) {
        presenterHost.suggestView.setProgressVisible(false)
        LogUtil.debugForObject(this,jsonStr)
        val result = JSONObject(jsonStr).getString("result")
        if(result == "T"){
            presenterHost.suggestView.showToast(R.string.suggestion_accept)

        }else{
            presenterHost.suggestView.showToast(R.string.submit_failed)

        }

    }

    override fun onStart() {
        super.onStart()
        presenterHost.suggestView.setProgressVisible(true)
    }

}
