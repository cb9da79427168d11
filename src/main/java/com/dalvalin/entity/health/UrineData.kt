/*
 * Data class holding the four BaseHealthAck reply fields as constructor properties.
 */
package com.dalvalin.entity.health

data class UrineData(
    override val result: String,
    override val errorCode: String,
    override val errorMsg: String,
    override val responseData: ResponseDataBean,
) : BaseHealthAck
