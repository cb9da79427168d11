/*
 * Shows the community's property messages. On construction it gives the view the adapter, routes
 * item clicks to PropertyItemOpenListener and fills the list from the local DAO cache. refresh()
 * sends a network request only when the app id is non-empty. The request carries the community id
 * and the stored release time, turns the spinner on, and hands the reply to PropertyMsgSubscriber,
 * registered under the class name that cancelRequest later passes to removeClass.
 */
package com.dalvalin.app.message.property

import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import com.dalvalin.utils.database.PropertyMsgDao
import org.json.JSONObject

class PropertyPresenter(obj:Any) : ContextHolder<PropertyView>(obj), PropertyListener{
    internal val tag = "PropertyPresenter"
    internal val adapter = PropertyAdapter(mContext)
    private val session = DeviceConfig.getInstance()
    /**
     * Read once, when the presenter is built; refresh() reads the current value from the session
     * instead.
     */
    internal val appId = DeviceConfig.getInstance().mAppId
    internal val store = PropertyMsgDao()

    init {
        target.setAdapter(adapter)
        adapter.setOnItemClickListener(PropertyItemOpenListener(this))
        //先取出缓存的物业消息
        loadCachedList()
    }
    private fun loadCachedList() {
        val list: ArrayList<PropertyMsgItem> = store.queryMessages()
        adapter.setData(list)
    }

    private fun requestMessages(){
        val communityId = DeviceConfig.getInstance().mCommId
        val releaseTime = session.getPropertyMsgTime()
        LogUtil.debugWithTag(tag, releaseTime)
        //请求物业消息
        val method = "hds.api.getPropertyMessage.new"
        val jsonString = JSONObject()
            .put("communityId", communityId)
            .put("releaseTime", releaseTime)
            .toString()
        target.setRefreshing(true)
        // The class name is the registration key, so cancelRequest must build the same string to
        // remove this subscription.
        val classTag = javaClass.name
        RetrofitClient.requestAndSubscribe(method, jsonString, classTag, PropertyMsgSubscriber(this))
    }

    fun cancelRequest() {
        val name = javaClass.name
        RetrofitClient.removeClass(name)
    }

    /**
     * With an empty appId no request is sent and the spinner is stopped.
     */
    fun refresh() {
        val appId = session.mAppId
        if(appId.isNotEmpty())
            requestMessages()
        else
            target.setRefreshing(false)
    }
}
