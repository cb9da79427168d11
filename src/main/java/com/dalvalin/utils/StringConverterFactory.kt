/*
 * A Retrofit converter factory that returns response bodies as raw text when the declared type is
 * exactly String. For any other type it returns null, so Retrofit falls through to the next
 * registered factory.
 */
package com.dalvalin.utils

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

class StringConverterFactory:Converter.Factory() {

    companion object StringConverterFactoryCompanion{
        val INSTANCE: StringConverterFactory = StringConverterFactory()

    }

    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        return if(type == String::class.java){
            StringResponseConverter.INSTANCE
        } else null
    }
    private class StringResponseConverter internal constructor():Converter<ResponseBody, String>{
        @Throws(IOException::class)
        override fun convert(value: ResponseBody): String {
            // string() reads the whole body into memory and closes it, decoding with the charset
            // from Content-Type, or UTF-8 by default.
            return value.string()
        }

        companion object StringResponseConverterCompanion{
            var INSTANCE: StringResponseConverter = StringResponseConverter()
        }
    }
}
