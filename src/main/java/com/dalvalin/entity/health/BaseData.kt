/*
 * Implements BaseHealthAck as a data class, so equals, hashCode and copy cover all four reply
 * fields.
 */
package com.dalvalin.entity.health

data class BaseData(
        override val result: String,
        override val errorCode: String,
        override val errorMsg: String,
        override val responseData: ResponseDataBean
) : BaseHealthAck
