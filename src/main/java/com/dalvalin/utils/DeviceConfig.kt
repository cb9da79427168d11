/*
 * Holds the signed-in account's settings and bound-device lists in one lazily created instance
 * from getInstance. The delegated String fields read and write SharedPreferences on each access
 * under their fixed keys. Most other stored values use keys prefixed with the current mAppId, so
 * they follow whichever account id is set at the time of the call. The device lists, selection,
 * unread counts and loginState live only in memory. saveLoginInfo is the main writer: it parses a
 * login response, sets the app id first and then fills the account, community and SIP fields.
 */
package com.dalvalin.utils

import android.content.SharedPreferences
import com.dalvalin.entity.BindDeviceInfoItem
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KProperty

class DeviceConfig private constructor() {

	// Persisted preference-backed properties
	private val nicknameDelegate = PreferenceDelegate("mNickName")
	/**
	 * Each delegate's key string is the stored preference name; changing it leaves values saved
	 * under the old name unread.
	 */
	internal var mNickName: String by nicknameDelegate


	private val communityNameDelegate = PreferenceDelegate("mCommutyName")
	internal var mCommutyName: String by communityNameDelegate

	private val communityIdDelegate = PreferenceDelegate("mCommId")
	internal var mCommId: String by communityIdDelegate

	/**
	 * The key "mAppId" is also read directly by getStoredAppId, so both look up the same stored
	 * entry.
	 */
	private val appIdDelegate = PreferenceDelegate("mAppId")
	internal var mAppId: String by appIdDelegate

	private val sipNameDelegate = PreferenceDelegate("mSipName")
	internal var mSipName: String by sipNameDelegate

	private val sipPasswordDelegate = PreferenceDelegate("mSipPassword")
	internal var mSipPassword: String by sipPasswordDelegate

	private val sipServerIpDelegate = PreferenceDelegate("mSipServerIp")
	internal var mSipServerIp: String by sipServerIpDelegate

	private val serialIdDelegate = PreferenceDelegate("mSerialId")
	internal var mSerialId: String by serialIdDelegate

	private val devices = ArrayList<BindDeviceInfoItem>()
	private val pendingDevices = ArrayList<BindDeviceInfoItem>()

	private val appConfig: PreferenceHelper = PreferenceHelper.getInstance()
	var unreadPropertyCount: Int = 0
	var unreadSecurityCount: Int = 0
	var selectedItem: BindDeviceInfoItem? = null
	var loginState: Boolean = false


	/**
	 * Reads with an empty-string default, so a missing key reads as ""; writes use apply(), which
	 * saves asynchronously, unlike the commit() calls elsewhere in this class.
	 */
	class PreferenceDelegate(private val key: String) {
		private val sharedPreferences: SharedPreferences = PreferenceHelper.getInstance().getPreferences()
		private val defaultValue: String = ""

		operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
			return sharedPreferences.getString(key, defaultValue)
		}

		operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
			sharedPreferences.edit().putString(key, value).apply()
		}
	}

	/**
	 * Leaves mNickName, mSerialId and the unread counts as they were, and deletes no
	 * mAppId-prefixed entries; afterwards prefixed getters look up keys with an empty prefix, e.g.
	 * "RegDate".
	 */
	fun reset() {
		mCommutyName = ""
		mCommId = ""
		mSipName = ""
		mSipPassword = ""
		mSipServerIp = ""
		devices.clear()
		pendingDevices.clear()
		selectedItem = null
		loginState = false
		setAppId("")
	}

	fun clearDevices() {
		devices.clear()
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers alter this instance's state.
	 */
	fun getDevices(): ArrayList<BindDeviceInfoItem> = devices

	fun clearSelectedItem() {
		selectedItem = null
	}

	fun clearPendingDevices() {
		pendingDevices.clear()
	}

	fun addDevice(item: BindDeviceInfoItem) {
		devices.add(item)
	}

	fun addPendingDevice(item: BindDeviceInfoItem) {
		pendingDevices.add(item)
	}

	fun getPendingDevices(): ArrayList<BindDeviceInfoItem> = pendingDevices
	/**
	 * Stores under mAppId + "SecurityMsgTime"; put and commit use two getEditor() calls, so the
	 * value is saved only if both return the same editor.
	 */
	fun setSecurityMsgTime(s: String) {
		LogUtil.debugWithTag("LastSecurityMsgTime", s)
		appConfig.getEditor().putString(mAppId + "SecurityMsgTime", s)
		appConfig.getEditor().commit()
	}
	/**
	 * Falls back to the registration date when no time is stored, and that in turn to ""; e.g.
	 * with mAppId "A1" it reads "A1SecurityMsgTime", else "A1RegDate".
	 */
	fun getSecurityMsgTime(): String {
		LogUtil.debugWithTag("LastSecurityMsgTime", getRegDate())
		return appConfig.getPreferences().getString(mAppId + "SecurityMsgTime", getRegDate())
	}

	fun setPropertyMsgTime(s: String) {
		appConfig.getEditor().putString(mAppId + "PropertyMsgTime", s)
		appConfig.getEditor().commit()
	}

    fun getPropertyMsgTime(): String {
        return appConfig.getPreferences().getString(mAppId + "PropertyMsgTime", getRegDate())
    }

    private fun setAppId(appId: String) {
        this.mAppId = appId
    }

    fun getStoredAppId(): String {
        return appConfig.getPreferences().getString("mAppId", "")
    }

    /**
     * The key joins mAppId, "endtime" and the index: mAppId "A1" and index 2 give "A1endtime2";
     * getEndTime and getTerm read the same pattern, returning "" when missing.
     */
    fun setEndTime(index: Int, endTime: String) {
        appConfig.getEditor().putString(mAppId + "endtime" + index, endTime)
        appConfig.getEditor().commit()
    }

    fun getEndTime(index: Int): String {
        return appConfig.getPreferences().getString(mAppId + "endtime" + index, "")
    }

    fun getTerm(index: Int): String {
        return appConfig.getPreferences().getString(mAppId + "term" + index, "")
    }

    fun setRegDate(regDate: String) {
        LogUtil.debugWithTag("setRegDate", regDate)
        appConfig.getEditor().putString(mAppId + "RegDate", regDate)
        appConfig.getEditor().commit()
    }

    fun getRegDate(): String {
        return appConfig.getPreferences().getString(mAppId + "RegDate", "")
    }

    fun setSipNumber(sipNumber: String) {
        LogUtil.debug("setSipNumber$sipNumber")
        appConfig.getEditor().putString(mAppId + "SipNumber", sipNumber)
        appConfig.getEditor().commit()
    }

    val sipNumber: String
        get() = appConfig.getPreferences().getString(mAppId + "SipNumber", "")

    fun setSipNum_UC(sipNum: String) {
        LogUtil.debug("SetSipNum_UC:$sipNum")
        appConfig.getEditor().putString(mAppId + "SipNum_UC", sipNum)
        appConfig.getEditor().commit()
    }

    /**
     * A missing entry reads as "", which is not valid JSON, so the JSONException is turned into a
     * NullPointerException that callers must handle.
     */
    fun getSipNum_UC(): JSONObject {
        try {
            val obj = JSONObject(appConfig.getPreferences().getString(mAppId + "SipNum_UC", ""))
            LogUtil.debug("GetSipNum_UC:" + obj!!.toString())
            return obj
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NullPointerException()
        }

    }

    fun setOneKeyList(listStr: String) {
        appConfig.getEditor().putString(mAppId + "oneKeyList", listStr)
        appConfig.getEditor().commit()
    }

    /**
     * Defaults to "{}", the text of an empty JSONObject, when nothing is stored.
     */
    fun getOneKeyList(): String {
        return appConfig.getPreferences().getString(mAppId + "oneKeyList", JSONObject().toString())
    }

    /**
     * Unlike the other prefixed keys, this uses the stored app id and an Int; getStoredQrVer
     * returns 1 when unset.
     */
    fun setStoredQrVer(num: Int) {
        appConfig.getEditor().putInt(getStoredAppId() + "qrVer", num)
        appConfig.getEditor().commit()
    }

    fun getStoredQrVer(): Int {
        return appConfig.getPreferences().getInt(getStoredAppId() + "qrVer", 1)
    }

    /**
     * Type 1 reads user fields from responseData itself, and any other type reads them from
     * responseData.appUserInfo. getString returns JSON null as the text "null", which each checked
     * field maps to "". An absent key throws JSONException. Every Exception is caught and printed
     * at the end, so the method may stop partway.
     */
    fun saveLoginInfo(personType: Int, obj: JSONObject?) {
        if (obj == null) return
        try {
            val userInfo = if (personType == 1) {
                obj.getJSONObject("responseData")
            } else {
                obj.getJSONObject("responseData").getJSONObject("appUserInfo")
            }
            if (userInfo != null) {
                val appId = userInfo.getString("account")
                val serialId = userInfo.getString("serialId")
                val communityId = userInfo.getString("communityId")
                val communityName = userInfo.getString("communityName")
                val nickname = userInfo.getString("nickname")
                val regDate = userInfo.getString("registerDate")
                if (appId != null && appId != "null") {
                    LogUtil.debug("appid :$appId")
                    setAppId(appId)
                } else {
                    setAppId("")
                }
                // After setAppId, so the date lands under this account's key.
                setRegDate(regDate)
                this.mSerialId = if (serialId != null && serialId != "null") serialId.also {
                    LogUtil.debug("serialId :$serialId")
                } else ""
                this.mCommId = if (communityId != null && communityId != "null") communityId.also {
                    LogUtil.debug("communityId :$communityId")
                } else ""
                this.mCommutyName = if (communityName == null || communityName == "null") "" else communityName.also {
                    LogUtil.debug("communityName :$communityName")
                }
                this.mNickName = if (nickname != null && nickname != "null") nickname.also {
                    LogUtil.debug("nickname :$nickname")
                } else ""
                // The subscriber text is itself JSON, parsed for the SIP domain, username and
                // password; when it is "null", the stored SIP fields keep their old values.
                val subscriber = if (personType == 1) userInfo.getString("subscriber") else obj.getJSONObject("responseData").getString("subscriber")
                if (subscriber != null && subscriber != "null") {
                    LogUtil.debug("Login Subscriber:exe")
                    val jobj = JSONObject(subscriber)
                    this.mSipServerIp = jobj.getString("domain")
                    this.mSipName = jobj.getString("username")
                    this.mSipPassword = jobj.getString("password")
                    LogUtil.debug("domain:" + jobj.getString("domain") + " username:" + jobj.getString("username"))
                }
                if (personType == 2) {
                    // Only type 2 (a flat bound) announces the binding; any missing field throws before this and is
                    // swallowed by the catch below, leaving earlier fields already written.
                    EventBus.getDefault().post(DeviceBoundEvent())
                }
                return
            }
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

	companion object {
		private var instance: DeviceConfig? = null

		/**
		 * Creates the instance on the first call, checking again inside the class lock before
		 * constructing it.
		 */
		fun getInstance(): DeviceConfig {
			if (instance == null) {
				synchronized(DeviceConfig::class.java) {
					if (instance == null) {
						LogUtil.debug("DeviceConfig Init")
						instance = DeviceConfig()
					}
				}
			}
			return instance!!
		}
	}
}
