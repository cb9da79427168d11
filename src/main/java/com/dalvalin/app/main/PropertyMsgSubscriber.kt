/*
 * Handles the property message list response. Each JSON entry becomes a PropertyMsgItem tagged
 * with the app id that was current when the request was sent, and the list is sorted newest first
 * and saved through the presenter's store. On completion it refreshes the unread counts and then
 * starts the security alert request, so the two fetches run one after the other. An error is only
 * logged, and the security alerts are then not requested.
 */
package com.dalvalin.app.main

import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class PropertyMsgSubscriber(val presenter: MainPresenter, val appId: String) : DisposableObserver<String>() {
    override fun onNext(value: String) {
        LogUtil.debug("PreloadMsg:Property onNext")
        LogUtil.debugWithTag(presenter.logTag, value)
        val json = JSONObject(value)
        // Only a "T" result is processed. Any other result saves nothing, but onComplete still
        // continues the chain.
        if (json.getString("result") == "T") {
            val infos = json.getJSONObject("responseData").getJSONArray("propertyMsgInfos")
            if (infos.length() > 0) {
                val msgs = arrayListOf<PropertyMsgItem>()
                for (i in 0 until infos.length()) {
                    val item = infos.getJSONObject(i)
                    val time = item.getString("releaseTime")
                    val title = item.getString("messageTitle")
                    val content = item.getString("propertyMessage")
                    val remark = item.getString("remark")
                    // The appId comes from the constructor rather than from prefs, so it matches
                    // the request even if prefs change in the meantime.
                    msgs.add(PropertyMsgItem(time, title, content, 0, remark, appId))
                }
                // A single message needs no sorting.
                if (msgs.size > 1) {
                    msgs.sortWith(PropertyMsgComparator())
                }
                presenter.propertyMsgStore.saveMessages(msgs)
            }
        }
    }

    override fun onComplete() {
        LogUtil.debug("PreloadMsg:Property onComplete")
        presenter.refreshUnreadState()
        presenter.loadSecurityAlerts()
    }

    override fun onError(e: Throwable) {
        LogUtil.debugWithTag("PreloadMsg:Property onError", "$e")

    }

}
