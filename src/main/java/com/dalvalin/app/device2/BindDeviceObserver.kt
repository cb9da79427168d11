/*
 * Parses the bound-device list returned for the user's app id and loads it into DeviceConfig and
 * the presenter's DeviceAdapter. On a result of "T" it clears the stored devices, the selection,
 * the pending list and the adapter. It then sorts each entry by its fc code: 251 into pending
 * devices, 156 and 155 into the shown list, and 154 into the selected item with loginState set.
 * Shown devices are added in a fixed order: dd, bbbb, rr, then the 156 entries. A sticky BindEvent
 * follows even when the list is empty. Errors are only printed, and a failed request leaves the
 * previous lists untouched.
 */
package com.dalvalin.app.device2

import com.dalvalin.entity.BindDeviceInfoItem
import com.dalvalin.utils.BindEvent
import com.dalvalin.utils.LogUtil
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BindDeviceObserver(private val presenter: DeviceBindPresenter) : DisposableObserver<String>() {
    override fun onComplete() {
        LogUtil.debug("refresh device complete")
    }

    /**
     * Network errors are only printed, so the current device lists stay as they were and no
     * BindEvent is posted.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Runs once per response and mutates presenter.deviceManager and presenter.adapter directly;
     * nothing is returned to the presenter.
     */
    override fun onNext(response: String) {
        LogUtil.debug("bindDeviceCallback response:$response")
        try {
            val jsonObject = JSONObject(response)
            // A missing "result" key throws into the outer catch before anything is cleared.
            val result = jsonObject.getString("result")
            if (result == "T") {
                // All lists are cleared before parsing and refilled from the entries that parse.
                presenter.deviceManager.clearDevices()
                presenter.deviceManager.clearSelectedItem()
                presenter.deviceManager.clearPendingDevices()
                presenter.adapter.clearItems()
                val pendingList = ArrayList<BindDeviceInfoItem>()
                val listDD = ArrayList<BindDeviceInfoItem>()
                val listBBBB = ArrayList<BindDeviceInfoItem>()
                val listRR = ArrayList<BindDeviceInfoItem>()
                val list156 = ArrayList<BindDeviceInfoItem>()
                // org.json's getString returns the text form of any value, so a JSON null reads as
                // "null" and an array reads as its JSON text. A missing key throws after the clear
                // calls, which leaves every list empty.
                val responseData = jsonObject.getString("responseData")
                if (responseData != "null" && responseData.isNotBlank()) {
                    // If responseData is not an array, this throws into the outer catch with the
                    // lists already cleared and no BindEvent posted.
                    val jsonArray = jsonObject.getJSONArray("responseData")
                    LogUtil.debug("init view()" + jsonArray.length())
                    // Maps each parsed sip number to its uc value. A later entry with the same sip
                    // number overwrites the earlier one.
                    var jsObj : JSONObject = JSONObject()
                    // An entry that misses a field or has a non-numeric rr, bbbb or dd is skipped;
                    // the others are still listed.
                    for (i in 0 until jsonArray.length()) try {
                        val deviceInfo = BindDeviceInfoItem()
                        val obj = jsonArray.getJSONObject(i)
                        val subscriber = obj.getString("subscriber")
                        // Entries without a subscriber are kept without a sip number
                        if (subscriber != null && subscriber.isNotEmpty()) {
                            // A subscriber read as the text "null" drops the entry entirely.
                            if (subscriber == "null") {
                                continue
                            }
                            // The subscriber field is itself a JSON string. Its username becomes
                            // the sip number, and an empty or "null" username drops the entry.
                            deviceInfo.sipnum = JSONObject(subscriber).getString("username")
                            if (deviceInfo.sipnum == null || deviceInfo.sipnum!!.isEmpty() || deviceInfo.sipnum == "null") {
                                continue
                            }
                        }
                        deviceInfo.dd = obj.getString("dd")
                        deviceInfo.bbbb = obj.getString("bbbb")
                        deviceInfo.rr = obj.getString("rr")
                        deviceInfo.ff = obj.getString("ff")
                        deviceInfo.ii = obj.getString("ii")
                        deviceInfo.nn = obj.getString("nn")
                        deviceInfo.fc = obj.getString("fc")
                        deviceInfo.uc = obj.getString("uc")
                        jsObj.put(deviceInfo.sipnum,deviceInfo.uc)
                        deviceInfo.communityId = obj.getString("communityId")
                        deviceInfo.displayname = obj.getString("extendedField")
                        // Overwritten on every entry that reaches here, so it ends as the
                        // communityId of the last such entry. That includes entries later dropped
                        // by a parse error.
                        presenter.deviceManager.mCommId = obj.getString("communityId")
                        // The fc code picks the bucket. Any code other than 251, 156, 155 or 154
                        // still adds its uc to jsObj but is never listed.
                        if (deviceInfo.fc == "251") {
                            pendingList.add(deviceInfo)
                            continue
                        } else if (deviceInfo.fc == "156") {
                            list156.add(deviceInfo)
                            continue
                        } else if (deviceInfo.fc == "155") {
                            // rr takes precedence over bbbb, and bbbb over dd. A non-numeric value
                            // throws, and the entry is skipped.
                            if (deviceInfo.rr.toInt() > 0) {
                                listRR.add(deviceInfo)
                            } else if (deviceInfo.bbbb.toInt() > 0) {
                                listBBBB.add(deviceInfo)
                            } else if (deviceInfo.dd.toInt() > 0) {
                                listDD.add(deviceInfo)
                            } else {
                                //若都不属于，则默认安排到 dd
                                listDD.add(deviceInfo)
                            }
                        } else if (deviceInfo.fc == "154") {
                            LogUtil.debug(deviceInfo.toString())
                            // If several entries have fc 154, the last one parsed stays selected.
                            presenter.deviceManager.selectedItem = deviceInfo
                            presenter.deviceManager.loginState = true
                            continue
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Saved once after the loop, so it holds every entry that got past the uc
                    // line.
                    presenter.deviceManager.setSipNum_UC(jsObj.toString())
                    // Adding the lists in this order puts dd devices first in the adapter and 156
                    // devices last, whatever their order in the response.
                    for (item in listDD) {
                        presenter.deviceManager.addDevice(item)
                        presenter.adapter.addItem(item)
                    }
                    for (item in listBBBB) {
                        presenter.deviceManager.addDevice(item)
                        presenter.adapter.addItem(item)
                    }
                    for (item in listRR) {
                        presenter.deviceManager.addDevice(item)
                        presenter.adapter.addItem(item)
                    }
                    for (item in list156) {
                        presenter.deviceManager.addDevice(item)
                        presenter.adapter.addItem(item)
                    }

                    // Pending devices go only to DeviceConfig, never to the adapter.
                    for (item in pendingList) {
                        presenter.deviceManager.addPendingDevice(item)
                    }
                }
                // Sticky, so a subscriber that registers later still receives the latest
                // BindEvent.
                EventBus.getDefault().postSticky(BindEvent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
