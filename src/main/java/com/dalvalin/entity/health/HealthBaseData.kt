/*
 * Holds one test entry with its code, name, value, unit, reference ranges and result.
 */
package com.dalvalin.entity.health

data class HealthBaseData(
    val dataCode: String,
    val testName: String,
    val testValue: String? = "",
    val ReferenceUnit: String,
    val ReferenceRanges: String,
    val Result: String? = ""
)
