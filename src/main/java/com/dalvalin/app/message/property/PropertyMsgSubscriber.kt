/*
 * Applies the server's JSON reply to a property message refresh. The spinner stops first; on a "T"
 * result the messages are built, sorted newest first, saved through the presenter's store and
 * placed at the top of the list. onComplete and onError only stop the spinner, so a failed request
 * leaves the list unchanged.
 */
package com.dalvalin.app.message.property

import com.dalvalin.R
import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class PropertyMsgSubscriber(
    private val presenter: PropertyPresenter
) : DisposableObserver<String>() {

    override fun onNext(t: String) {
        LogUtil.debugWithTag(presenter.tag, t)
        presenter.target.setRefreshing(false)
        val obj = JSONObject(t)
        // Any other result value does nothing beyond stopping the spinner. getString throws
        // JSONException if a key is missing.
        if (obj.getString("result") == "T") {
            val propertyInfos = obj.getJSONObject("responseData").getJSONArray("propertyMsgInfos")
            if (propertyInfos.length() > 0) {
                val items = ArrayList<PropertyMsgItem>()
                for (i in 0 until propertyInfos.length()) {
                    val item = propertyInfos.getJSONObject(i)
                    val releaseTime = item.getString("releaseTime")
                    val title = item.getString("messageTitle")
                    val message = item.getString("propertyMessage")
                    val remark = item.getString("remark")
                    // Every new message starts with state 0, which PropertyAdapter shows as
                    // unread.
                    items.add(
                        PropertyMsgItem(
                            releaseTime,
                            title,
                            message,
                            0,
                            remark,
                            presenter.appId
                        )
                    )
                }
                if (items.size > 1) {
                    // Sorting is descending by releaseTime, so "10:05" comes before "09:30".
                    items.sortWith(ReleaseTimeComparator())
                }
                presenter.store.saveMessages(items)
                // The sorted batch is inserted at index 0 in order, so it sits above the older
                // messages already shown.
                presenter.adapter.dataList.addAll(0, items)
                presenter.adapter.notifyDataSetChanged()
            } else {
                presenter.target.showMessage(R.string.no_more_property_message)
            }
        }
    }

    override fun onComplete() {
        presenter.target.setRefreshing(false)
    }

    override fun onError(e: Throwable) {
        presenter.target.setRefreshing(false)
    }
}
