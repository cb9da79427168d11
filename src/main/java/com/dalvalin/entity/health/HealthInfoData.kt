/*
 * Pairs a result, error code and message with a ResponseDataBean payload.
 */
package com.dalvalin.entity.health

data class HealthInfoData(
        val result: String,
        val errorCode: String,
        val errorMsg: String,
        val responseData: ResponseDataBean
)
