/*
 * Handles the security alert list response. Entries under alarmMsgInfos become SecurityItem
 * objects for the requesting app id; they are sorted newest first, saved, and followed by an
 * unread state refresh. Unlike the property subscriber, it refreshes inside onNext, and only when
 * entries arrived, while completion only logs.
 */
package com.dalvalin.app.main

import com.dalvalin.entity.SecurityItem
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class SecurityMsgSubscriber(val presenter: MainPresenter, val appId: String) : DisposableObserver<String>() {
    override fun onNext(value: String) {
        LogUtil.debug("PreloadMsg:Security onNext")
        LogUtil.debug(value)
        val json = JSONObject(value)
        if (json.getString("result") == "T") {
            val infos = json.getJSONObject("responseData").getJSONArray("alarmMsgInfos")
            if (infos.length() > 0) {
                val msgs = arrayListOf<SecurityItem>()
                for (i in 0 until infos.length()) {
                    val item = infos.getJSONObject(i)
                    // alertContent becomes the item's title, remark its message and submitTime its
                    // time.
                    val title = item.getString("alertContent")
                    val message = item.getString("remark")
                    val time = item.getString("submitTime")
                    msgs.add(SecurityItem(0, title, message, time, appId))
                }
                if (msgs.size > 1)
                    msgs.sortWith(SecurityMsgComparator())
                presenter.securityMsgStore.saveMessages(msgs)
                // The unread state is recounted only after a non-empty batch has been saved.
                presenter.refreshUnreadState()
            }
        }
    }

    override fun onComplete() {
        LogUtil.debug("PreloadMsg:Security onComplete")
    }

    override fun onError(e: Throwable) {
        // Errors are only logged, and the view is not told.
        LogUtil.error("${e.message}")
    }

}
