package com.dalvalin.utils

import android.content.Context
import com.garvitor.service.PjSipService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException

object DoorController {

    /**
     * With no uc given, it is looked up by the current SIP number in the stored uc JSON; a missing
     * key becomes an empty string.
     */
    fun openDoor(context: Context?, uc: String? = null) {
        val d = DeviceConfig.getInstance()
        var uc = uc ?: run {
            val nu = d.getSipNum_UC()
            val ns = d.sipNumber
            LogUtil.debugWithTag("GetSipNum_UC",nu.toString())
            LogUtil.debugWithTag("getSipNum",ns)
            var uc: String
            try {
                uc = nu.getString(ns)
            } catch (e: JSONException) {
                e.printStackTrace()
                uc = ""
            }
            uc
        }
        LogUtil.debugWithTag("Uc",uc)
        // The server opendoor request is only sent when a uc exists; the local SIP unlock below is
        // attempted either way.
        if (uc.isNotEmpty()){
            val pp = "{\"communityId\":\"${d.mCommId}\",\"uc\":\"$uc\",\"appId\":\"${d.getStorgedAppId()}\"}"
            LogUtil.debug(pp)
            RetrofitClient.apiService.postString(RetrofitClient.buildParams("hds.api.device.opendoor",pp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnlockResponseConsumer(context), StackTraceConsumer)
        }


        // Errors from the SIP unlock are logged rather than thrown, so opening the door never
        // crashes the caller.
        try {
            PjSipService.instance().unlock()
        } catch (e: Exception) {
            LogUtil.error(e.toString())
        }

    }

    /**
     * The remote hang-up is only sent when a uc is found for the current SIP number; the local SIP
     * call is hung up in every case.
     */
    fun hangUp() {
        val d = DeviceConfig.getInstance()
        val nu = d.getSipNum_UC()
        val ns = d.sipNumber
        var uc: String
        try {
            uc = nu.getString(ns)
        } catch (e: JSONException) {
            e.printStackTrace()
            uc = ""
        }

        if (uc.isNotEmpty()){
            val pp = "{\"communityId\":\"${d.mCommId}\",\"uc\":\"$uc\",\"appId\":\"${d.getStorgedAppId()}\"}"
            RetrofitClient.apiService.postString(RetrofitClient.buildParams("hds.api.device.remotehangup",pp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HangUpConsumer, ThrowableConsumer)
        }
        val s = PjSipService.instance()
        s.Hangup()
    }


}
