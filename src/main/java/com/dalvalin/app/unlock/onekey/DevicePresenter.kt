/*
 * Keeps the saved one-key device list in step with the currently bound devices, and converts lists
 * to and from a JSON object that holds them under "key". The saved list is reused only when it
 * matches the bound devices, which keeps its click counts. Otherwise the bound list replaces it.
 */
package com.dalvalin.app.unlock.onekey

import com.dalvalin.entity.BindDeviceInfoItem
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import org.json.JSONArray
import org.json.JSONObject

class DevicePresenter : DeviceContract {
    fun getDevices(): ArrayList<BindDeviceInfoItem> {
        // stored one-key list
        val deviceConfig = DeviceConfig.getInstance()
        var deviceList = parseDevices(deviceConfig.getOneKeyList())

        // current bound devices
        val ucList = DeviceConfig.getInstance().getDevices()

        // length difference, reload
        if (ucList.size != deviceList.size) {
            // For example, 3 bound devices against 2 saved ones overwrites the saved list. The
            // equal-size check below is then false, and the list is read back at the end.
            deviceConfig.setOneKeyList(serializeDevices(ucList))
        }

        // same length: compare, do not reload if equal
        if (ucList.size == deviceList.size) {
            // Both sides are sorted by uc and joined through toString, so the same contents in a
            // different order still count as equal.
            val boundText = StringBuilder()
            ucList.sortedWith(UcSortComparator<BindDeviceInfoItem>()).forEach { boundText.append(it.toString()) }
            val storedText = StringBuilder()
            deviceList.sortedWith(UcSortComparatorAlt<BindDeviceInfoItem>()).forEach { storedText.append(it.toString()) }
            if (boundText.toString() == storedText.toString()) {
                return deviceList
            } else {
                deviceConfig.setOneKeyList(serializeDevices(ucList))
            }
        }
        deviceList = parseDevices(deviceConfig.getOneKeyList())
        return deviceList
    }

    fun parseDevices(jsonStr: String): ArrayList<BindDeviceInfoItem> {
        LogUtil.debugForObject(this, jsonStr)
        // A string that is not a JSON object makes JSONObject throw JSONException. An object
        // without "key" yields an empty list.
        val json = JSONObject(jsonStr)
        val list = arrayListOf<BindDeviceInfoItem>()
        if (!json.has("key"))
            return list

        val array = json.getJSONArray("key")
        for (i in 0 until array.length()) {
            val device = BindDeviceInfoItem()
            device.fromJson(array.getJSONObject(i))
            list.add(device)
        }
        return list
    }

    fun serializeDevices(list: ArrayList<BindDeviceInfoItem>): String {
        val json = JSONObject()
        val array = JSONArray()
        for (device in list)
            array.put(device.toJson())
        json.put("key", array)
        return json.toString()
    }
}
