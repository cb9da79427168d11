/*
 * Holds a result, error code and message around a payload of check date, diagnosis and a list of
 * test entries.
 */
package com.dalvalin.entity.health

data class AbnormalData(
    val result: String,
    val errorCode: String,
    val errorMsg: String,
    val responseData: ResponseDataBean

) {
    data class ResponseDataBean(
        val checkDate: String,
        val diagnosis: String,
        val resultData: ArrayList<Data>
    ) {
        /**
         * Only dataType lacks a default, so each entry must be given it; testValue alone may be
         * null.
         */
        data class Data(
            val dataCode: String = "",
            val dataType: Int,
            val testName: String = "",
            val testValue: String? = "",
            val ReferenceUnit: String = "",
            val ReferenceRanges: String = "",
            val Result: String = ""
        )
    }

}
