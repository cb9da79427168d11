/*
 * Carries one bound door device as string fields plus a tap counter; toJson writes every field
 * under a key equal to its property name, and fromJson reads the same keys back, so an item can be
 * stored and rebuilt as JSON.
 */
package com.dalvalin.entity

import org.json.JSONObject

/**
 * A door device bound to the flat, as user.bind.door.device sends it. toString leaves out
 * clickCount, so a stored one-key list still matches the bound devices after taps.
 */
class BindDeviceInfoItem {
    var sipnum: String = ""
    var dd: String = ""
    var bbbb: String = ""
    var rr: String = ""
    var ff: String = ""
    var ii: String = ""
    var nn: String = ""
    var fc: String = ""
    var uc: String = ""
    var communityId: String = ""
    var displayname: String = ""
    var clickCount: Int = 0

    fun toJson(): JSONObject = JSONObject().put("sipnum", sipnum).put("dd", dd).put("bbbb", bbbb)
        .put("rr", rr).put("ff", ff).put("ii", ii).put("nn", nn).put("fc", fc).put("uc", uc)
        .put("communityId", communityId).put("displayname", displayname).put("clickCount", clickCount)

    /**
     * Overwrites every field: a missing key gives an empty string, or 0 for clickCount, instead of
     * keeping the old value.
     */
    fun fromJson(json: JSONObject) {
        sipnum = json.optString("sipnum")
        dd = json.optString("dd")
        bbbb = json.optString("bbbb")
        rr = json.optString("rr")
        ff = json.optString("ff")
        ii = json.optString("ii")
        nn = json.optString("nn")
        fc = json.optString("fc")
        uc = json.optString("uc")
        communityId = json.optString("communityId")
        displayname = json.optString("displayname")
        clickCount = json.optInt("clickCount")
    }

    /**
     * Lists uc and fc right after sipnum; clickCount is the one field left out.
     */
    override fun toString(): String =
        "BindDeviceInfoItem(sipnum=$sipnum, uc=$uc, fc=$fc, dd=$dd, bbbb=$bbbb, rr=$rr, ff=$ff, ii=$ii, nn=$nn, communityId=$communityId, displayname=$displayname)"
}
