/*
 * Holds a user's personal details; sex and agencyID default to 0 and stay mutable.
 */
package com.dalvalin.entity

data class UserInfo(
    val fullName: String, //用户名
    var sex: Int = 0,
    val birthday: String,
    val nation: String,
    val mobile: String,
    val cardNo: String,
    val address: String,
    var agencyID: Int = 0
)
