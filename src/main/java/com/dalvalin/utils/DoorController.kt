/*
 * Controls the door through a remote API and the local SIP session. openDoor and hangUp look up
 * the uc value for the current SIP number in the config's SIP-to-UC JSON map. When a uc is found
 * they post a JSON request that names it. Either way, they then call unlock or Hangup on the SIP
 * service.
 */
package com.dalvalin.utils

import android.content.Context
import com.garvitor.service.PjSipService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException

object DoorController {

    fun openDoor(context: Context?, uc: String? = null) {
        val config = DeviceConfig.getInstance()
        // A uc passed in by the caller skips the lookup. A missing key makes getString throw
        // JSONException, which leaves uc empty.
        var uc = uc ?: run {
            val sipUcMap = config.getSipNum_UC()
            val sipNumber = config.sipNumber
            LogUtil.debugWithTag("GetSipNum_UC",sipUcMap.toString())
            LogUtil.debugWithTag("getSipNum",sipNumber)
            var uc: String
            try {
                uc = sipUcMap.getString(sipNumber)
            } catch (e: JSONException) {
                e.printStackTrace()
                uc = ""
            }
            uc
        }
        LogUtil.debugWithTag("Uc",uc)
        // An empty uc skips the API call, but the local unlock below still runs.
        if (uc.isNotEmpty()){
            // Body looks like {"communityId":"c1","uc":"u1","appId":"a1"}; the call runs on the IO
            // scheduler and its result is handled on the main thread.
            val request = "{\"communityId\":\"${config.mCommId}\",\"uc\":\"$uc\",\"appId\":\"${config.getStoredAppId()}\"}"
            LogUtil.debug(request)
            RetrofitClient.apiService.postString(RetrofitClient.buildParams("hds.api.device.opendoor",request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnlockResponseConsumer(context), StackTraceConsumer)
        }


        try {
            // An unlock failure is logged here and does not propagate to the caller.
            PjSipService.instance().unlock()
        } catch (e: Exception) {
            LogUtil.error(e.toString())
        }

    }

    fun hangUp() {
        val config = DeviceConfig.getInstance()
        val sipUcMap = config.getSipNum_UC()
        val sipNumber = config.sipNumber
        var uc: String
        try {
            uc = sipUcMap.getString(sipNumber)
        } catch (e: JSONException) {
            e.printStackTrace()
            uc = ""
        }

        if (uc.isNotEmpty()){
            val request = "{\"communityId\":\"${config.mCommId}\",\"uc\":\"$uc\",\"appId\":\"${config.getStoredAppId()}\"}"
            RetrofitClient.apiService.postString(RetrofitClient.buildParams("hds.api.device.remotehangup",request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HangUpConsumer, ThrowableConsumer)
        }
        // Unlike unlock in openDoor, Hangup is not wrapped in try/catch.
        PjSipService.instance().Hangup()
    }


}
