/*
 * Declares the reply shape that BaseData, BloodData and BodyData share: result, error code,
 * message and one ResponseDataBean payload.
 */
package com.dalvalin.entity.health

interface BaseHealthAck {
    val result: String
    val errorCode: String
    val errorMsg: String
    val responseData: ResponseDataBean
}
