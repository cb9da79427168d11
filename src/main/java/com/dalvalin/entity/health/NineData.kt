/*
 * Pairs result, error code and message strings with an optional payload of string fields; both
 * data classes get value-based equals, hashCode and copy.
 */
package com.dalvalin.entity.health

data class NineData(val result: String,
                     val errorCode: String,
                     val errorMsg: String,
                     val responseData: ResponseDataBean?=null) {

    /**
     * All fields default to empty strings, allowing a no-argument construction.
     */
    data class ResponseDataBean(val corporeityName: String="",
                                    val overall: String="",
                                    val physique: String="",
                                    val display: String="",
                                    val mentality: String="",
                                    val morbidity: String="",
                                    val adaptability: String="",
                                    val checkDate: String="")
}
