/*
 * Result, error code and message strings with a non-null Boolean payload.
 */
package com.dalvalin.entity.health

data class SimpleResult(val result: String,
                        val errorCode: String,
                        val errorMsg: String,
                        val responseData: Boolean)
