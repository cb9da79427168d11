/*
 * Holds a reply with a result, an error code and an error message, plus a list of associated
 * account records.
 */
package com.dalvalin.entity.health

data class AssociatedAccountAck(
        val result: String,
        val errorCode: String,
        val errorMsg: String,
        val responseData: ArrayList<ResponseDataBean>
) {
    /**
     * Age and sex have no defaults, so they must always be passed. Every other field falls back to
     * an empty string when omitted.
     */
    data class ResponseDataBean(
            val customerID: String = "",
            val customerName: String = "",
            val Age: String,
            val sex: Int,
            val dateOfBirth: String = "",
            val tel: String = "",
            val UserIcon: String = "",
            val idCardNum: String = "",
            val Address: String = "",
            val email: String = "",
            val pmh: String = ""
    )

}
