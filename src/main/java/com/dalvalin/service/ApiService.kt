/*
 * Declares the Retrofit endpoints the app calls. Every POST goes to the same relative path "api"
 * with a form-encoded body built from the caller's map, so the server tells requests apart only by
 * the fields in that map. The POST methods differ only in the type the response is parsed into.
 * Each call returns an RxJava Observable, so nothing is sent until a subscriber attaches.
 * downloadFile instead issues a GET to an absolute URL and streams the body, which UpgradeService
 * passes on to be saved as an APK.
 */
package com.dalvalin.service

import com.dalvalin.entity.UpdateAck
import com.dalvalin.entity.health.AbnormalData
import com.dalvalin.entity.health.AddAccountAck
import com.dalvalin.entity.health.AssociatedAccountAck
import com.dalvalin.entity.health.CustomerInfoAck
import com.dalvalin.entity.health.GetAuthCode
import com.dalvalin.entity.health.HealthInfoData
import com.dalvalin.entity.health.NineData
import com.dalvalin.entity.health.ReportData
import com.dalvalin.entity.health.SimpleResult
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    @FormUrlEncoded
    @POST("api")
    fun postSimpleResult(@FieldMap params: Map<String,String>):Observable<SimpleResult>

    /**
     * 返回 String 数据类型
     */
    @FormUrlEncoded
    @POST("api")
    fun postString(@FieldMap params: Map<String,String>):Observable<String>

    /**
     * 体检数据
     */
    @FormUrlEncoded
    @POST("api")
    fun postHealthInfo(@FieldMap params:Map<String,String>):Observable<HealthInfoData>

    /*
     * 请求验证码
     */
    @FormUrlEncoded
    @POST("api")
    fun postAuthCode(@FieldMap params:Map<String,String>):Observable<GetAuthCode>

    @FormUrlEncoded
    @POST("api")
    fun postAddAccount(@FieldMap params :Map<String,String>):Observable<AddAccountAck>

    @FormUrlEncoded
    @POST("api")
    fun postCustomerInfo(@FieldMap params: Map<String, String>):Observable<CustomerInfoAck>

    /**
     * Has the same request and String response type as postString, so callers can use either one.
     */
    @FormUrlEncoded
    @POST("api")
    fun postStringResponse(@FieldMap params: Map<String,String>):Observable<String>

    @FormUrlEncoded
    @POST("api")
    fun postReport(@FieldMap params: Map<String,String>):Observable<ReportData>

    @FormUrlEncoded
    @POST("api")
    fun postNineData(@FieldMap params: Map<String,String>):Observable<NineData>

    @FormUrlEncoded
    @POST("api")
    fun postAbnormalData(@FieldMap params: Map<String,String>):Observable<AbnormalData>

    @FormUrlEncoded
    @POST("api")
    fun postAssociatedAccount(@FieldMap params: Map<String,String>):Observable<AssociatedAccountAck>

    @FormUrlEncoded
    @POST("api")
    fun postUpdate(@FieldMap params: Map<String,String>):Observable<UpdateAck>

    @Streaming
    @GET
    fun downloadFile(@Url fileUrl:String):Observable<ResponseBody>
}
