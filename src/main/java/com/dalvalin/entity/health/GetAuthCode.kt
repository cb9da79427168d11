/*
 * Holds a result with error code and message, plus a payload carrying a phone number.
 */
package com.dalvalin.entity.health

data class GetAuthCode(
        val result: String,
        val errorCode: String,
        val errorMsg: String,
        val responseData: ResponseData
){
        data class ResponseData(
                val phoneNumber: String = ""
        )
}
