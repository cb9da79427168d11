/*
 * Implements BaseHealthAck by overriding its result, error and responseData properties.
 */
package com.dalvalin.entity.health

data class LungData(
    override val result: String,
    override val errorCode: String,
    override val errorMsg: String,
    override val responseData: ResponseDataBean

) : BaseHealthAck
