/*
 * Shows security alerts. init gives the view the adapter and loads cached alerts from the DAO.
 * refresh posts a request with the community id, the app id and the last submit time from
 * DeviceConfig. The reply goes to SecurityLoadCallback, which uses this presenter's store, adapter
 * and target.
 */
package com.dalvalin.app.message.security

import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.database.SecurityMsgDao
import org.json.JSONObject

class SecurityPresenter(obj: Any) : ContextHolder<SecurityView>(obj), SecurityPresenterContract{
    internal val adapter: SecurityAdapter = SecurityAdapter(mContext)
    internal val store: SecurityMsgDao = SecurityMsgDao()

    init{
        target.setAdapter(adapter)
        loadCachedItems()
    }

    private fun loadCachedItems() {
        val items = store.querySecurityMessages()
        adapter.setData(items)
    }

    private fun requestAlerts(){
        val appId = DeviceConfig.getInstance().mAppId
        // The stored submit time is sent so the server can answer with alerts after that point.
        val submitTime = DeviceConfig.getInstance().getSecurityMsgTime()
        val communityId = DeviceConfig.getInstance().mCommId
        val method = "hds.api.alert.list.new"

        val jsonString = JSONObject()
                .put("communityId", communityId)
                .put("appId", appId)
                .put("submitTime", submitTime)
                .toString()
        target.setRefreshing(true)
        val cls = javaClass.name
        // The class name key matches the one cancelRequest removes.
        RetrofitClient.requestAndSubscribe(method, jsonString, cls, SecurityLoadCallback(this, appId))
    }

    fun refresh() {
        requestAlerts()
    }

    fun cancelRequest() {
        val cls = javaClass.name
        RetrofitClient.removeClass(cls)
    }

}
