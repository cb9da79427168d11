/*
 * Pairs date and diagnosis strings with a mutable HealthBaseData list.
 */
package com.dalvalin.entity.health

data class ResponseDataBean(val checkDate: String,
                            val diagnosis: String,
                            val resultData: ArrayList<HealthBaseData>)
