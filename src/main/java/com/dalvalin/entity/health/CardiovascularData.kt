/*
 * Holds a cardiovascular health reply, overriding each BaseHealthAck property with a constructor
 * value.
 */
package com.dalvalin.entity.health

data class CardiovascularData(
    override val result: String,
    override val errorCode: String,
    override val errorMsg: String,
    override val responseData: ResponseDataBean
) : BaseHealthAck
