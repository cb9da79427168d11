/*
 * Holds one property message; only its state can change after creation.
 */
package com.dalvalin.entity

data class PropertyMsgItem (
    val releaseTime: String,
    val messageTitle: String,
    val propertyMessage: String,
    var state: Int,
    val remark: String,
    val appId: String
)
