/*
 * Holds the zone list and sends zone requests to the server for the defence screen. loadZones
 * requests the zone list, and ZoneInfoObserver refills the shared adapter from the reply. armAll,
 * disarmAll and toggleZone build a control request in sendControlRequest; ControlZoneObserver then
 * posts a reload through the handler. Requests are registered under this class's name so that
 * release can remove them and any pending reload.
 */
package com.dalvalin.app.settings.defence

import android.os.Handler
import com.dalvalin.R
import com.dalvalin.entity.ZoneInfoItem
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.RetrofitClient
import org.json.JSONArray
import org.json.JSONObject

class DefencePresenter(obj: Any) :
    ContextHolder<DefenceView>(obj), DefenceControl {

    /**
     * Log tag used by both observers.
     */
    internal val tag = "DefencePresenter"
    /**
     * The one adapter shared with the view and both observers; dataList positions double as
     * control-request positions.
     */
    internal val adapter = DefenceAdapter(mContext)
    /**
     * The no-argument Handler binds to the creating thread's looper, so the delayed reload runs on
     * that thread.
     */
    internal val handler = Handler()
    /**
     * Negative codes can never equal a real list position, so sendControlRequest can tell bulk
     * requests from single-zone ones.
     */
    private val armAllCode = -100
    private val disarmAllCode = -101

    /**
     * Runs during construction, so target must already be able to attach an adapter.
     */
    init {
        // 传入一个用于显示的DefenceAdapter
        target.showZones(adapter)
    }

    fun armAll() {
        sendControlRequest(1, armAllCode)
    }

    fun disarmAll() {
        sendControlRequest(0, disarmAllCode)
    }

    fun toggleZone(position: Int) {
        val zone = adapter.dataList[position]
        // 全防区和周界位置不允许设防和解防
        if (zone.zoneType == 1 || zone.zoneType == 5) {
            target.showToast(R.string.all_day_defence)
        } else {
            // State 0 is sent as 1, and states 1 or 4 are sent as 0. For example, tapping a zone
            // in state 4 sends 0; states 2 and 3 send nothing.
            if (zone.state == 0) {
                sendControlRequest(1, position)
            } else if (zone.state == 1 || zone.state == 4) {
                sendControlRequest(0, position)
            }
        }
    }

    fun release() {
        // Remove any pending posts of callbacks and sent messages whose {obj} is {token}.
        // If {token} is null, all callbacks and messages will be removed.
        handler.removeCallbacksAndMessages(null)

        val classID = this.javaClass.name
        RetrofitClient.removeClass(classID)
    }

    fun loadZones() {
        // Without a selected device, nothing is sent and the spinner is stopped.
        val device = DeviceConfig.getInstance().selectedItem ?: run {
            target.setRefreshing(false)
            return
        }

        val communityId = DeviceConfig.getInstance().mCommId
        val appId = DeviceConfig.getInstance().getStoredAppId()
        val uc = DeviceConfig.getInstance().selectedItem?.uc
        // If either id is empty, no request is sent and the spinner is stopped.
        if (communityId.isNotEmpty() && appId.isNotEmpty()) {
            // Built by concatenation without escaping; a null uc becomes the text null.
            val requestJson =
                "{\"communityId\":\"" + communityId + "\",\"uc\":\"" + uc + "\",\"appId\":\"" + appId + "\"}"
            val classID = this.javaClass.name
            RetrofitClient.requestAndSubscribe(
                "hds.api.getzoneinfos",
                requestJson, classID, ZoneInfoObserver(this)
            )
        } else {
            target.setRefreshing(false)
        }
    }

    // position为全部设防或全部撤防代码时对所有防区发送
    private fun sendControlRequest(state: Int, position: Int) {
        // Checked before building anything, so an empty list sends no request and shows a toast.
        if (adapter.dataList.size == 0) {
            target.showToast(R.string.no_defence)
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("communityId", DeviceConfig.getInstance().mCommId)
        jsonObject.put("appId", DeviceConfig.getInstance().getStoredAppId())
        val uc = DeviceConfig.getInstance().selectedItem?.uc
        jsonObject.put("uc", uc)

        val zoneInfoJsonArray = JSONArray()

        // Bulk codes send every zone with the same target state; otherwise position must be a
        // valid index into dataList.
        if (position == armAllCode || position == disarmAllCode) {
            adapter.dataList.map { buildZoneJson(state, it) }.forEach { zoneInfoJsonArray.put(it) }
        } else {
            val zone = adapter.dataList[position]
            zoneInfoJsonArray.put(buildZoneJson(state, zone))
        }
        jsonObject.put("ZoneInfos", zoneInfoJsonArray)
        val requestJson = jsonObject.toString()
        val classID = this.javaClass.name
        RetrofitClient.requestAndSubscribe(
            "hds.api.controlzone",
            requestJson, classID, ControlZoneObserver(this)
        )
    }

    private fun buildZoneJson(state: Int, zone: ZoneInfoItem): JSONObject {
        val zoneJson = JSONObject()
        zoneJson.put("AreaNum", zone.areaNum)
        // ZoneType=1表示布防类型为全天防，ZoneType=5表示周界报警，这两个防区的状
        // 态是不能设置撤防和设防的。如果当前将ZoneType为1或者5的
        // 防区设置撤防或者设防状态时，状态发送之前应恢复原状态。
        if (zone.state == 2 || zone.state == 3 || zone.zoneType == 1 || zone.zoneType == 5) {
            zoneJson.put("state", zone.state)
        } else {
            zoneJson.put("state", state)
        }
        zoneJson.put("ZoneType", zone.zoneType)
        zoneJson.put("NameId", zone.nameId)
        zoneJson.put("descr", zone.descr)
        return zoneJson
    }
}
