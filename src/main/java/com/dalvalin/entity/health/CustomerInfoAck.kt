/*
 * Holds a customer information reply with result, error fields and a nested customer record;
 * unlike the other health replies here, it implements no shared interface.
 */
package com.dalvalin.entity.health

data class CustomerInfoAck(
    val result: String,
    val errorCode: String,
    val errorMsg: String,
    val responseData: ResponseDataBean
) {
    /**
     * Every field except sex defaults to an empty string, so sex must always be passed.
     */
    data class ResponseDataBean(
        val customerID: String = "",
        val idCardNum: String = "",
        val customerName: String = "",
        val sex: Int,
        val dateOfBirth: String = "",
        val Nation: String = "",
        val tel: String = "",
        val Address: String = ""
    )
}
