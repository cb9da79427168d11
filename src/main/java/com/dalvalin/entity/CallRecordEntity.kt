package com.dalvalin.entity

/**
 * One row of the CallRecord table: callType 0 monitor, 1 call out, 2 incoming; isAnswer 1 when
 * answered; sipName is the door's SIP number; id is the row's _id as text.
 */
data class CallRecordEntity(
    val callType: Int,
    val date: String,
    val isAnswer: Int,
    val phone: String,
    val sipName: String,
    val desc: String,
    val id: String
)
