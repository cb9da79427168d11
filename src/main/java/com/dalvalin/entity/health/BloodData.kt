/*
 * Carries the same four reply fields as BaseData, but as a separate type that still implements
 * BaseHealthAck.
 */
package com.dalvalin.entity.health

data class BloodData(
        override val result: String,
        override val errorCode: String,
        override val errorMsg: String,
        override val responseData: ResponseDataBean
) : BaseHealthAck
