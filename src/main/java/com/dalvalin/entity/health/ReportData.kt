/*
 * Wraps result, error code and message strings around a list of report entries.
 */
package com.dalvalin.entity.health

data class ReportData(val result: String,
                      val errorCode: String,
                      val errorMsg: String,
                      val responseData: ArrayList<ResponseDataBean>) {

    data class ResponseDataBean(val reportID: String,
                                val checkDate: String,
                                val abnormalAmount: String)
}
