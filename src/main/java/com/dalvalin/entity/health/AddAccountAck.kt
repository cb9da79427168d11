/*
 * Holds a result, error code and message around one customer record.
 */
package com.dalvalin.entity.health

data class AddAccountAck(
    val result: String,
    val errorCode: String,
    val errorMsg: String,
    val responseData: ResponseDataBean

) {
    /**
     * Age and sex are the only fields without defaults, so every record must be given both.
     */
    data class ResponseDataBean(
        val customerID: String = "",
        val customerName: String = "",
        val Age: Int,
        val sex: Int,
        val dateOfBirth: String = "",
        val tel: String = "",
        val UserIcon: String = "",
        val idCardNum: String = "",
        val Address: String = "",
        val email: String = "",
        val pmh: String = "",
    )

}
