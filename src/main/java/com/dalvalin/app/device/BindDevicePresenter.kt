/*
 * Drives a cascading location picker for binding a device, from province down to room, followed by
 * a verification-code request and the bind request. selectLevel sets currentLevel, then either
 * republishes a cached name-to-id map or calls requestData, which sends a level-specific call
 * tagged with this class name. handleResponse parses each reply according to currentLevel at the
 * moment the reply arrives, fills that level's map and items, and shows the wheel picker.
 * selectItem stores the chosen id and wipes every lower level, so picks go top-down.
 */
package com.dalvalin.app.device

import com.dalvalin.R
import com.dalvalin.entity.RoomInfo
import com.dalvalin.ui.ContextHolder
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.RetrofitClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * Device Bind UI Control
 */
class BindDevicePresenter(target: BindDeviceView) : ContextHolder<BindDeviceView>(target), BindDeviceContract {

    /**
     * handleResponse reads this field to choose how to parse a reply. A reply is therefore treated
     * as belonging to whatever level is current when it arrives.
     */
    private var currentLevel = 0
    private var provinceLevel = 0
    /**
     * parseMap reads these two JSON field names from each entry, and handleResponse sets both just
     * before calling it. nameKey gives the display key and valueKey gives the stored value.
     */
    private var nameKey = ""
    private var valueKey = ""
    /**
     * Shared list of display names passed to showWheelPicker. handleResponse clears it first, so a
     * failed list reply shows an empty picker.
     */
    private val items = ArrayList<String>()
    private val cityLevel: Int = 1
    private val communityLevel: Int = 2
    private val areaLevel = 3
    private val zoneLevel = 4
    private val buildingLevel = 5
    private val roomLevel = 6
    private val verifyCodeLevel = 7
    private val bindLevel = 8
    private val deviceManager: DeviceConfig = DeviceConfig.getInstance()


    /**
     * Per-level caches keyed by display name, kept in server order. selectLevel reuses a non-empty
     * map instead of requesting again, and clearLevelsBelow empties the lower maps.
     */
    private val provinceMap = LinkedHashMap<String, String>()
    private val cityMap = LinkedHashMap<String, String>()
    private val communityMap = LinkedHashMap<String, String>()
    private val areaMap = LinkedHashMap<String, String>()
    private val zoneMap = LinkedHashMap<String, String>()
    private val buildingMap = LinkedHashMap<String, String>()
    /**
     * The room level keeps one RoomInfo per "ffii" key, so a single pick can supply both floorId
     * and roomId.
     */
    private val roomInfoMap = LinkedHashMap<String, RoomInfo>()

    /**
     * clearLevelsBelow resets these ids to empty when a higher level is picked again. requestData
     * refuses to go deeper while the parent id is empty.
     */
    private var provinceId = ""
    private var cityId = ""
    private var communityId = ""
    private var zoneId = ""
    private var buildingId = ""
    private var unitId = ""
    private var floorId = ""
    private var roomId = ""
    private var serialId = ""
    private var verifyCode = ""


    /**
     * The timer starts only after a successful verification-code reply. Its arguments are 60 *
     * 1000 = 60000 and 1000.
     */
    private val codeTimer = VerifyCountDownTimer(this, 60 * 1000L, 1000L)

    /**
     * Cancels pending requests using the same class-name tag that requestData passes to
     * RetrofitClient, then stops the countdown.
     */
    fun release() {
        RetrofitClient.removeClass(javaClass.name)
        codeTimer.cancel()
    }

    /**
     * Builds the API name and JSON body for currentLevel. Each list level from city to room first
     * checks the id chosen one level up; if it is empty, it shows an error and returns without
     * sending. Deeper levels resend every ancestor id. For example, at buildingLevel with
     * communityId "c1", zoneId "z" and buildingId "b", the body is
     * {"communityId":"c1","dd":"z","bbbb":"b"}.
     */
    fun requestData() {
        var apiConst = ""
        var jsonParameter = ""

        // Province is the root and takes no parameters, so jsonParameter stays empty.
        if (currentLevel == provinceLevel) {
            apiConst = "hds.api.getprovince"
        } else {
            if (currentLevel == cityLevel) {
                if (provinceId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_province))
                    return
                }
                jsonParameter = JSONObject().put("provinceId", provinceId).toString()
                apiConst = "hds.api.getcity"
            } else if (currentLevel == communityLevel) {
                if (cityId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_city))
                    return
                }
                jsonParameter = JSONObject().put("city", cityId).toString()
                apiConst = "hds.api.get.community"
            } else if (currentLevel == areaLevel) {
                if (communityId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_area_name))
                    return
                }
                jsonParameter = JSONObject().put("communityId", communityId).toString()
                apiConst = "hds.api.get.room.dd"
            } else if (currentLevel == zoneLevel) {
                if (zoneId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_zone_name))
                    return
                }
                jsonParameter = JSONObject().put("communityId", communityId).put("dd", zoneId).toString()
                apiConst = "hds.api.get.room.bbb"
            } else if (currentLevel == buildingLevel) {
                if (buildingId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_building_name))
                    return
                }
                jsonParameter = JSONObject().put("communityId", communityId).put("dd", zoneId).put("bbbb", buildingId).toString()
                apiConst = "hds.api.get.room.rr"
            } else if (currentLevel == roomLevel) {
                if (unitId.isEmpty()) {
                    target.showError(mContext.getString(R.string.select_unit_name))
                    return
                }
                jsonParameter = JSONObject().put("communityId", communityId).put("dd", zoneId).put("bbbb", buildingId)
                        .put("rr",unitId).toString()
                apiConst = "hds.api.get.room.ff"
            } else if (currentLevel == verifyCodeLevel) {
                // Neither the verify-code body nor the bind body checks ids here. selectLevel
                // validates them for the bind level only.
                jsonParameter = JSONObject().put("communityId", communityId).put("dd", zoneId).put("bbbb", buildingId)
                        .put("rr",unitId).put("ff",floorId).put("ii",roomId).toString()
                apiConst = "hds.api.uc.verifcode"
            } else if (currentLevel == bindLevel) {
                jsonParameter = JSONObject().put("communityId", communityId).put("dd", zoneId).put("bbbb", buildingId)
                        .put("rr",unitId).put("ff",floorId).put("ii",roomId).put("serialId",serialId)
                        .put("vcode",verifyCode).toString()
                apiConst = "hds.api.app.bind.device"
            }
        }

        LogUtil.debugWithTag("pickerRequest:",jsonParameter)
        RetrofitClient.requestAndSubscribe(apiConst, jsonParameter, javaClass.name, PickerResultObserver(this))
    }


    /**
     * Items are sorted with FloorNumberComparator only when there are at least two.
     */
    private fun sortItems(){
        if (items.size > 1){
            items.sortWith(FloorNumberComparator())

        }
    }

    /**
     * Each branch empties the next map and one id, then recurses one level down, stopping at
     * buildingLevel. Picking a new province therefore resets city through room. The room level, or
     * any higher level, reaches the last branch, which only logs.
     */
    private fun clearLevelsBelow(level: Int) {
        if (level == provinceLevel) { //清除城市级别以下的数据
            cityMap.clear()
            cityId = ""
            clearLevelsBelow(cityLevel)
        } else if (level == cityLevel) { //清除下等级社区数据
            communityMap.clear()
            communityId = ""
            clearLevelsBelow(communityLevel)
        } else if (level == communityLevel) { //清除下等级地区数据
            areaMap.clear()
            zoneId = ""
            clearLevelsBelow(areaLevel)
        } else if (level == areaLevel) { //清除下等级区域数据
            zoneMap.clear()
            buildingId = ""
            clearLevelsBelow(zoneLevel)
        } else if (level == zoneLevel) { //清除下等级楼数据
            buildingMap.clear()
            unitId = ""
            clearLevelsBelow(buildingLevel)
        } else if (level == buildingLevel) { //清除下等级房间数据
            roomInfoMap.clear()
            floorId = ""
            roomId = ""
        } else {
            LogUtil.error("*** clearOtherData() default ***")
        }
    }

    //请求数据
    fun selectLevel(level: Int) {

        // Levels with a cached map republish it, and an empty map triggers a fetch. The
        // verify-code level always fetches. The bind level sends only when every address id and
        // the device serial are set and the entered code is not blank.
        currentLevel = level
        if (currentLevel == provinceLevel) {
            publishMap(provinceMap)

        } else if (currentLevel == cityLevel) {
            publishMap(cityMap)

        } else if (currentLevel == communityLevel) {
            publishMap(communityMap)

        } else if (currentLevel == areaLevel) {
            publishMap(areaMap)

        } else if (currentLevel == zoneLevel) {
            publishMap(zoneMap)

        } else if (currentLevel == buildingLevel) {
            publishMap(buildingMap)

        } else if (currentLevel == roomLevel) {
            if (roomInfoMap.size>0){
                items.clear()
                for (key in roomInfoMap.keys) {
                    items.add(key)
                }
                sortItems()
                target.showWheelPicker(currentLevel, items)
            }else{
                requestData()
            }
        } else if (currentLevel == verifyCodeLevel) {
            requestData()
        } else if (currentLevel == bindLevel){
            // The serial is read from DeviceConfig again on each bind attempt.
            serialId = deviceManager.mSerialId
            if (provinceId.isEmpty() || cityId.isEmpty() || communityId.isEmpty() || serialId.isEmpty()
                    || zoneId.isEmpty() || buildingId.isEmpty() || unitId.isEmpty() || floorId.isEmpty()
                    || roomId.isEmpty()){
                target.showMessage(mContext.getString(R.string.miss_info))
            }else{
                verifyCode = target.getVerifyCode()
                // The trim drops every character up to and including space, so a code made only of
                // spaces or control characters counts as missing.
                if (verifyCode.trim { it <= ' ' }.isEmpty()){
                    target.showMessage(mContext.getString(R.string.input_verify_code))
                }else{
                    target.showMessage(mContext.getString(R.string.binding_device))
                    requestData()
                }

            }

        }
    }

    /**
     * An empty map means the level was never loaded or was cleared, so it is fetched. Otherwise
     * its keys fill items in insertion order.
     */
    private fun publishMap(map: LinkedHashMap<String, String>){
        if (map.size <= 0) {
            requestData()
        } else {
            items.clear()
            for (key in map.keys) {
                items.add(key)
            }

            target.showWheelPicker(currentLevel, items)
        }
    }

    /**
     * Province, city and community store the map value for the chosen name. The area, zone and
     * building levels store the picked name itself. The !! throws if item is not a key in that
     * level's map. Every deeper level is reset afterwards.
     */
    fun selectItem(level: Int, item: String) {
        if (level == provinceLevel) {
            provinceId = provinceMap[item]!!
        } else if (level == cityLevel) {
            cityId = cityMap[item]!!
        } else if (level == communityLevel) {
            communityId = communityMap[item]!!
        } else if (level == areaLevel) {
            zoneId = item
        } else if (level == zoneLevel) {
            buildingId = item
        } else if (level == buildingLevel) {
            unitId = item
        }else if (level == roomLevel){
            // One room pick sets both roomId and floorId. Either property being null throws.
            val roomInfo = roomInfoMap[item]!!
            roomId = roomInfo.ii!!
            floorId = roomInfo.ff!!
        }

        clearLevelsBelow(level)
    }


    /**
     * List levels set nameKey and valueKey and then call parseMap. The room level builds RoomInfo
     * entries instead. The verify-code and bind levels compare "result" with "T". A missing
     * "result" or "errorMsg" field makes org.json's getString throw.
     */
    fun handleResponse(response:String){
        LogUtil.debug(response)
        items.clear()
        if (currentLevel == provinceLevel) {
            valueKey = "provinceId"
            nameKey = "provinceName"
            parseMap(response, provinceMap)
        } else if (currentLevel == cityLevel) {
            valueKey = "cityId"
            nameKey = "cityName"
            parseMap(response, cityMap)
        } else if (currentLevel == communityLevel) {
            valueKey = "serialId"
            nameKey = "communityName"
            parseMap(response, communityMap)
        } else if (currentLevel == areaLevel) {
            valueKey = "serialId"
            nameKey = "dd"
            parseMap(response, areaMap)
        } else if (currentLevel == zoneLevel) {
            valueKey = "dd"
            nameKey = "bbbb"
            parseMap(response, zoneMap)
        } else if (currentLevel == buildingLevel) {
            valueKey = "bbbb"
            nameKey = "rr"
            parseMap(response, buildingMap)
        } else if (currentLevel == roomLevel) {

            roomInfoMap.clear()
            // This branch does not check "result"; a response without a "responseData" array, as a
            // failure sends, reads as an empty list.
            val dataArr = JSONObject(response).optJSONArray("responseData") ?: JSONArray()

            var index = 0
            val length = dataArr.length()
            while (index < length) {
                val roomJson = dataArr.getJSONObject(index)
                // A duplicate "ffii" key overwrites the earlier RoomInfo but keeps its original
                // position.
                val roomNumStr = roomJson.getString("ffii")
                val roomCode = roomJson.getString("ii")
                val roomName = roomJson.getString("ff")
                val roomInfo = RoomInfo(roomName, roomCode)
                roomInfoMap.put(roomNumStr, roomInfo)

                index++
            }

            for (key in roomInfoMap.keys) {
                items.add(key)
            }
            sortItems()
        }else if (currentLevel == verifyCodeLevel){
            val responseData = JSONObject(response)

            val result = responseData.getString("result")
            // On success the countdown starts and the verify button is disabled. On failure the
            // button is re-enabled and the server's errorMsg is shown.
            if (result == "T"){
                target.showMessage(mContext.getString(R.string.get_verification_code_success))
                codeTimer.start()
                target.setVerifyButtonEnabled(false)
            }else{
                target.setVerifyButtonEnabled(true)
                val errorMessage = responseData.getString("errorMsg")
                target.showMessage(errorMessage)
            }
        }else if (currentLevel == bindLevel){
            val responseData = JSONObject(response)
            val result = responseData.getString("result")
            if (result == "T"){
                // The whole reply goes to saveLoginInfo with 2 as the first argument before the
                // page closes.
                deviceManager.saveLoginInfo(2,responseData)
                target.finishPage()
            }else{
                val errorMessage = responseData.getString("errorMsg")
                target.showError(errorMessage)
            }
        }
        if (items.size <0) return
        // Verify-code and bind replies only show messages. Every other level refreshes the picker
        // from items, even after a failed reply.
        if (currentLevel != verifyCodeLevel && currentLevel != bindLevel){
            LogUtil.debugWithTag("TYPE",currentLevel.toString())
            target.showWheelPicker(currentLevel, items)
        }

    }

    /**
     * The map is refilled only when result is "T" and responseData is non-empty. Otherwise the map
     * keeps its old entries, so a later selectLevel republishes them, while items stays empty. A
     * "T" reply with no responseData array throws from getJSONArray.
     */
    private fun parseMap(response: String, map: LinkedHashMap<String, String>) {
        val responseData = JSONObject(response)
        val result = responseData.getString("result")
        if (result == "T") {
            val dataArr = responseData.getJSONArray("responseData")
            if (dataArr.length() > 0) {
                map.clear()
                var index = 0
                val length = dataArr.length()
                while (index < length) {
                    val entry = dataArr.getJSONObject(index)
                    val key = entry.getString(nameKey)
                    val value = entry.getString(valueKey)
                    LogUtil.debug("key:$key-----value:$value")
                    // Keys are display names, so entries sharing a name collapse into one holding
                    // the last value. For example,
                    // [{"cityName":"A","cityId":"1"},{"cityName":"A","cityId":"2"}] gives
                    // cityMap["A"] = "2".
                    map.put(key, value)
                    index++
                }

                for (key in map.keys) {
                    items.add(key)
                }
            }
        }
    }


}
