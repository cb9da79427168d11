/*
 * Holds a bone health reply: result, error code, error message and response data.
 */
package com.dalvalin.entity.health

data class BoneData(
    override val result: String,
    override val errorCode: String,
    override val errorMsg: String,
    override val responseData: ResponseDataBean
) : BaseHealthAck
