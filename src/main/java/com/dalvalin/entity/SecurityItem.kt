/*
 * Holds one security message; state is the only field that can change.
 */
package com.dalvalin.entity

data class SecurityItem (
    var state: Int,
    val title: String,
    val msg: String,
    val time: String,
    val appId: String
)
