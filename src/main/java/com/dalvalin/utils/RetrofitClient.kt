/*
 * Builds one shared Retrofit API service on an OkHttp client and keeps track of the RxJava
 * subscriptions made through it. Every form POST passes through SignInterceptor, which adds common
 * fields and an MD5-based sign field, and DownloadInterceptor wraps matching download responses in
 * a ProgressResponseBody. Methods that return String get the raw text; every other type is parsed
 * by Gson with NullSafeStringAdapter. The companion keeps one Disposable per method name and
 * groups method names by caller class. A new request for a method cancels the old one, and
 * removeClass cancels all the requests a class started.
 */
package com.dalvalin.utils

import androidx.collection.ArrayMap
import android.util.Base64
import com.google.gson.GsonBuilder
import com.dalvalin.service.ApiService
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import okhttp3.ConnectionSpec
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.concurrent.TimeUnit

class RetrofitClient {

    /**
     * Connect, read and write each get this limit separately, so a long download is not cut off at
     * 30 seconds as long as each read makes progress.
     */
    private val timeoutSeconds:Long =30
    private val deviceConfig = DeviceConfig.getInstance()

    init {

        val httpBuilder = OkHttpClient.Builder().apply {
            connectTimeout(timeoutSeconds,TimeUnit.SECONDS)
            readTimeout(timeoutSeconds,TimeUnit.SECONDS)
            writeTimeout(timeoutSeconds,TimeUnit.SECONDS)
            retryOnConnectionFailure(true)

            // As an application interceptor it runs once per call, before retries and redirects,
            // and before the network interceptor below.
            addInterceptor(SignInterceptor())

            connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))

            // As a network interceptor it sees the raw response body that comes off the
            // connection.
            addNetworkInterceptor(DownloadInterceptor())
        }


        val gson = GsonBuilder()
                .registerTypeAdapter(String::class.java, NullSafeStringAdapter())
                .create()


        // The String converter is added before Gson because Retrofit uses the first factory that
        // accepts a type, and Gson accepts any type. This constructor is the only place that
        // assigns the companion's apiService, so getInstance() must run before
        // requestAndSubscribe.
        apiService = Retrofit.Builder()
                .client(httpBuilder.build())
                .addConverterFactory(StringConverterFactory.INSTANCE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://dms.vendorcloud.example:8080/dms-web/")
                .build()
                .create(ApiService::class.java)
    }

    /**
     * 下载请求的响应体替换为ProgressResponseBody
     */
    private inner class DownloadInterceptor:Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            LogUtil.debugWithTag("request.url", request.url().toString())
            val url = request.url().toString()
            // This is a substring test on the full URL, so query parameters do not change the
            // match.
            if(url.contains("http://www.vendor-cloud.example:8080/dms-web/app/download")){
                LogUtil.debug("new Response")
                var originalResponse = chain.proceed(request)
                return originalResponse.newBuilder()
                        .body(ProgressResponseBody(originalResponse))
                        .build()
            }

            return chain.proceed(request)
        }

    }

    /**
     * 为POST表单追加公共参数和签名
     */
    private inner class SignInterceptor:Interceptor{
        /**
         * Only POST requests with a form body are rewritten; other methods and body types pass
         * through unchanged. For example, form fields a=1 and b=2 give the signed text
         * a=1&appid=…&b=2&format=JSON&signtype=MD5&source=android&timestamp=…&version=1.1.5.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            if ("POST" == request.method() && request.body() is FormBody) {
                val formBuilder = FormBody.Builder()
                val formBody = request.body() as FormBody
                // If a form repeats a field name, the HashMap keeps only the last value. The
                // rebuilt form follows the map's iteration order, not the original field order.
                val params: MutableMap<String, String> = HashMap()
                LogUtil.debugWithTag("formBody.size", formBody.size().toString())
                for (i in 0 until formBody.size()) {
                    params[formBody.name(i)] = formBody.value(i)
                }
                val storedAppId = deviceConfig.getStoredAppId()
                var appId = "123"
                // An empty stored app id falls back to the built-in default.
                if(storedAppId.isNotEmpty()){
                    appId = storedAppId
                }
                // The common fields overwrite any client fields that have the same names.
                params["appid"] = appId

                params["version"] = "1.1.5"
                params["source"] = "android"
                params["timestamp"] = System.currentTimeMillis().toString() + ""
                params["format"] = "JSON"
                params["signtype"] = "MD5"

                // The sort uses String natural order, which is case-sensitive, so uppercase keys
                // come before lowercase ones.
                val paramsKeys = ArrayList(params.keys)
                paramsKeys.sort()
                // Values go in raw, not URL-encoded. The six common fields are always present, so
                // the builder is never empty and deleteCharAt(0) always removes a leading &.
                val sb = StringBuilder()
                for (appendKey in paramsKeys) {
                    // A field named sign, in any letter case, is left out of the signed text.
                    if(!"sign".equals(appendKey, ignoreCase = true)){
                        sb.append("&").append(appendKey).append("=").append(params[appendKey])
                    }
                }
                //去除首个&符号
                sb.deleteCharAt(0)
                val signString =sb.toString()
                val md5Hex = md5Hex(signString)

                // The uppercase hex text is Base64-encoded, not the raw digest bytes.
                // Base64.DEFAULT adds a trailing line break, which trim() removes.
                val sign = Base64.encodeToString(md5Hex.toByteArray(), Base64.DEFAULT)
                params["sign"] = sign.trim()
                LogUtil.debugWithTag("sign", sign.trim())
                for ((key, value) in params) {
                    formBuilder.add(key, value)
                }

                val newFormBody = formBuilder.build()
                LogUtil.debugWithTag("RetrofitClient", request.url().toString())
                // post() replaces only the method and body; the URL and headers are kept.
                val newRequest: Request = request.newBuilder().post(newFormBody).build()
                return chain.proceed(newRequest)
            }

            return chain.proceed(request)
        }

    }

    /**
     * Returns the MD5 digest of the key's UTF-8 bytes as 32 uppercase hex characters.
     */
    private fun md5Hex(key: String): String {
        val digest: ByteArray
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            digest = messageDigest.digest(key.toByteArray(charset("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Huh, MD5 should be supported?", e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("Huh, UTF-8 should be supported?", e)
        }

        val hash = StringBuilder()
        for (b in digest) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff", not
            // "ffffffff". Byte 10 prints "a" and is padded to "0a" below, so each byte takes
            // exactly two characters.
            val s = Integer.toHexString(b.toInt() and 0xFF)
            if (s.length == 1) {
                hash.append('0')
            }
            hash.append(s)
        }

        return hash.toString().uppercase()
    }

    companion object RetrofitClientCompanion{
        private var instance: RetrofitClient? = null

        lateinit  var apiService:ApiService

        /**
         * The key is the method name alone, so the same method started from two classes shares one
         * entry.
         */
        val disposableMap= ArrayMap<String, Disposable>()
        /**
         * Maps each caller class name to the set of method names it started; removeClass reads
         * this set.
         */
        val methodClassMap = ArrayMap<String, HashSet<String>>()


        fun getInstance():RetrofitClient{
            if(instance == null){
                synchronized(RetrofitClient::class.java){
                    if(instance == null){
                        instance = RetrofitClient()
                    }
                }
            }
            return instance!!
        }

        /**
         * 根据method方法，上送请求，并确定如何处理返回内容
         * @param method 方法名
         * @param request 上送JSON字串
         */
        fun requestAndSubscribe(method:String,
                                request:String,
                                className:String,
                                observer: DisposableObserver<String>){

            //如果原来已有，则取消该订阅
            disposeMethod(method)

            // disposeMethod has just removed any earlier entry for this method, so putDisposable
            // stores this new subscription.
            val disposable:Disposable = apiService.postString(buildParams(method,request))
                    .compose(getSchedulerTransformer())
                    .subscribeWith(observer)
            //记录订阅方法，以便后续取消
            putDisposable(method,disposable)
            putMethod(className,method)
        }

        /**
         * 上送方法
         * @param method String
         * @param request String
         * @return Map<String, String>
         */
        fun buildParams(method: String,request: String):Map<String,String>{
            LogUtil.debugWithTag("RetrofitClient:request",request)
            val params = java.util.HashMap<String, String>()
            params["method"] = method
            params["request"] = request
            return params
        }

        /**
         * 在IO线程订阅，在主线程接收结果
         */
        fun <T> getSchedulerTransformer(): ObservableTransformer<T, T> {
            // The cast is unchecked. It works because generics are erased at runtime and the
            // transformer only changes threads, not items.
            return SchedulerTransformer as ObservableTransformer<T, T>
        }

        /**
         * 加入订阅队列, 统一管理
         */
        fun addDisposable(className:String,method:String, disposable: Disposable){
            //如果原来已有，则取消该订阅，以便记录新的
            disposeMethod(method)
            // The caller creates the Disposable; the earlier entry for this method is disposed
            // before this one is recorded.
            putDisposable(method, disposable)
            putMethod(className, method)
        }

        /**
         * 将订阅方法和Disposable对应
         * @param disposable Disposable
         */
        private fun putDisposable(method:String, disposable: Disposable){
            //判断是否已存在结果
            if(disposableMap.containsKey(method)){
                // An existing entry is kept and the new Disposable is dropped, so the old entry
                // must be removed first, as disposeMethod does.
                LogUtil.debugWithTag("RetrofitClient", "method has been added:$method")
            }else{
                LogUtil.debugWithTag("RetrofitClient", "add new Method:$method")
                disposableMap[method] = disposable
            }
        }

        /**
         * 将订阅方法和类一一对应，用于取消订阅使用
         */
        private fun putMethod(objName:String,method:String){
            if(methodClassMap.containsKey(objName)){
                methodClassMap[objName]?.add(method)
            }else{
                val methodList = HashSet<String>()
                methodList.add(method)
                methodClassMap[objName] = methodList
            }
        }

        /**
         * 取消该类的全部订阅
         */
        fun removeClass(className: String){
            if(methodClassMap.containsKey(className)){
                LogUtil.debugWithTag("RetrofitClient", "remove all method in:$className")

                // This is the live set held in the map. disposeMethod never changes
                // methodClassMap, so the loop is not disturbed. A method that another class also
                // started is cancelled for both, because disposableMap is keyed by method alone.
                val methods = methodClassMap[className]!!
                for(method in methods){
                    disposeMethod(method)
                }
                //取消之后将该类方法全清空
                methods.clear()
                methodClassMap.remove(className)
            }
        }

        /**
         * 取消该方法的订阅
         */
        fun disposeMethod(key:String){
            // Unknown keys are ignored. The entry is removed even when it is already disposed, so
            // a later putDisposable for this method stores its new Disposable.
            if(disposableMap.containsKey(key)){
                LogUtil.debugWithTag("RetrofitClient", "contains method:$key")
                if(!disposableMap[key]!!.isDisposed){
                    disposableMap[key]?.dispose()
                    LogUtil.debugWithTag("RetrofitClient", "dispose $key")
                }

                disposableMap.remove(key)
                LogUtil.debugWithTag("RetrofitClient", "previous class has${disposableMap.size}method")

                for(name in disposableMap.keys){
                    LogUtil.debugWithTag("RetrofitClient", "method in netManager:$name")
                }
            }
        }

    }
}
