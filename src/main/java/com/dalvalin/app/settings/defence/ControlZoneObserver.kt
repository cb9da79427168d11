/*
 * Handles the server's reply to an arm or disarm request sent by DefencePresenter. It shows the
 * refresh spinner when subscribed and hides it on completion or error, and shows a failure toast
 * on error. If the reply's trimmed "result" is "T", it shows a success toast and schedules a zone
 * reload one second later on the presenter's handler.
 */
package com.dalvalin.app.settings.defence

import com.dalvalin.R
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class ControlZoneObserver(internal val presenter: DefencePresenter) : DisposableObserver<String>() {

    override fun onStart() {
        super.onStart()
        presenter.target.setRefreshing(true)
    }

    override fun onComplete() {
        presenter.target.setRefreshing(false)
    }

    override fun onError(e: Throwable) {
        presenter.target.setRefreshing(false)
        presenter.target.showToast(R.string.operation_fail)
    }

    override fun onNext(value: String) {
        LogUtil.debugWithTag(presenter.tag, value)
        // JSONObject throws on a body that is not a JSON object, and getString throws when
        // "result" is missing.
        val json = JSONObject(value)
        val result = json.getString("result")
        if (result != null && result.trim() == "T") {
            // 发送指令成功后延时请求一次区域信息更新界面
            presenter.handler.postDelayed(LoadZonesRunnable(this), 1000)
            presenter.target.showToast(R.string.operation_success)
        }
    }
}
