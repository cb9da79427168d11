/*
 * Holds an ECG reply, overriding the BaseHealthAck properties with constructor values.
 */
package com.dalvalin.entity.health

data class EcgData(
    override val result: String,
    override val errorCode: String,
    override val errorMsg: String,
    override val responseData: ResponseDataBean
) : BaseHealthAck
