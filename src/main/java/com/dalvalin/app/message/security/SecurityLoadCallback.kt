/*
 * Parses the alert list response. When result is "T" it turns each entry into an unread
 * SecurityItem, saves the batch and puts it at the top of the adapter. An empty list shows a "no
 * more" toast instead. The spinner is stopped on the first response, on completion and on error.
 */
package com.dalvalin.app.message.security

import com.dalvalin.R
import com.dalvalin.entity.SecurityItem
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class SecurityLoadCallback(private val presenter: SecurityPresenter, private val appId:String)
    : DisposableObserver<String>(){
    override fun onNext(t: String) {
        LogUtil.debug(t)
        // Stopped before parsing, so a reply that fails to parse still leaves the spinner off.
        presenter.target.setRefreshing(false)
        val rootObject = JSONObject(t)
        val result = rootObject.getString("result")
        // Any result other than "T" is dropped without a message.
        if (result == "T"){
            val responseData = rootObject.getJSONObject("responseData")
            val alarmMsgInfos = responseData.getJSONArray("alarmMsgInfos")
            if(alarmMsgInfos.length() > 0) {
                val securities = ArrayList<SecurityItem>()
                for (i in 0 until alarmMsgInfos.length()) {
                    val item = alarmMsgInfos.getJSONObject(i)
                    val title = item.getString("alertContent")
                    val msg = item.getString("remark")
                    val time = item.getString("submitTime")
                    securities.add(SecurityItem(0, title, msg, time, appId))
                }
                // Newest first, so with times "10:05" and "09:30" the "10:05" item lands at index
                // 0.
                if (securities.size > 1)
                //降序排列
                    securities.sortWith(TimeComparator())
                presenter.store.saveMessages(securities)
                // New alerts go ahead of the cached ones already shown, keeping the list
                // newest-first overall.
                presenter.adapter.dataList.addAll(0, securities)
                presenter.adapter.notifyDataSetChanged()
            } else{
                presenter.target.showMessage(R.string.no_more_security_message)
            }
        }
    }

    override fun onComplete() {
        presenter.target.setRefreshing(false)
        LogUtil.debug("Complete")
    }

    override fun onError(e: Throwable) {
        presenter.target.setRefreshing(false)
        LogUtil.error(e.message.toString())
    }
}
