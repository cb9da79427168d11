/*
 * Handles the server's zone-list reply for DefencePresenter.loadZones. It shows the spinner when
 * subscribed and hides it on completion or error, and shows a toast on error. On a reply whose
 * trimmed "result" is "T", it clears the shared adapter and adds one ZoneInfoItem per entry of
 * responseData.ZoneInfos, in the server's order. Other results leave the current list unchanged.
 */
package com.dalvalin.app.settings.defence

import com.dalvalin.R
import com.dalvalin.entity.ZoneInfoItem
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.json.JSONObject

class ZoneInfoObserver(internal val presenter: DefencePresenter) : DisposableObserver<String>() {

    override fun onStart() {
        super.onStart()
        presenter.target.setRefreshing(true)
    }

    override fun onComplete() {
        LogUtil.debug("complete")
        presenter.target.setRefreshing(false)
    }

    override fun onError(e: Throwable) {
        presenter.target.setRefreshing(false)
        presenter.target.showToast(R.string.toast_getdata_error)
    }

    override fun onNext(value: String) {
        LogUtil.debugWithTag(presenter.tag, value)
        val json = JSONObject(value)
        val result = json.getString("result")
        if (result != null && result.trim() == "T") {
            // Cleared only after the result check succeeds, so a failed reply keeps the old zones
            // on screen.
            presenter.adapter.clearItems()
            LogUtil.debug(value)
            val responseDataJson = json.getJSONObject("responseData")
            val zoneInfosJsonArray = responseDataJson.getJSONArray("ZoneInfos")
            LogUtil.debug("onResponse jsonarray.length():" + zoneInfosJsonArray.length())
            // With an empty array the range is 0..-1, so no items are added and the grid ends up
            // empty.
            for (i in 0..(zoneInfosJsonArray.length() - 1)) {
                val singleZoneJson = zoneInfosJsonArray.getJSONObject(i)
                // Each getInt or getString throws when its key is missing. Items added before the
                // failing entry stay in the adapter.
                val zoneType = singleZoneJson.getInt("ZoneType")
                val areaNum = singleZoneJson.getInt("AreaNum")
                val nameId = singleZoneJson.getInt("NameId")
                val state = singleZoneJson.getInt("state")
                val descr = singleZoneJson.getString("descr")
                // 填充数据结构
                val zoneInfoItem = ZoneInfoItem(zoneType, areaNum, nameId, state, descr)
                presenter.adapter.addItem(zoneInfoItem)
            }
        }
    }
}
