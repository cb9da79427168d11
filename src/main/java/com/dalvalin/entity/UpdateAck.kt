/*
 * Holds an update-check reply; responseData defaults to null, so readers must check it before use.
 */
package com.dalvalin.entity

data class UpdateAck(
    val result: String,
    val errorCode: String,
    val errorMsg: String,
    val responseData: ResponseDataBean? = null
) {

    /**
     * Upgrade details; versionCode is kept as a string, not a number.
     */
    data class ResponseDataBean(
        val errorMessage: String,
        val isNeedUpgrade: Boolean,//true-需要升级
        val upgradeUrl: String, //apk链接
        val versionName: String,
        val versionCode: String
    )
}
