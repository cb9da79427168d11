/*
 * A Gson adapter for String values: a JSON null is read as an empty string, and when writing, both
 * a null value and the literal text "null" become an empty string.
 */
package com.dalvalin.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class NullSafeStringAdapter : TypeAdapter<String>() {

    /**
     * Any read failure, such as meeting an object or array where a string was expected, is printed
     * and turned into an empty string instead of being thrown to Gson.
     */
    override fun read(reader: JsonReader): String {
        try {
            return if (reader.peek() === JsonToken.NULL) {
                reader.nextNull()
                ""
            } else {
                reader.nextString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: String?) {
        if (value == null) {
            out.value("")
        } else if ("null" == value) {
            out.value("")
        } else {
            out.value(value)
        }
    }
}
