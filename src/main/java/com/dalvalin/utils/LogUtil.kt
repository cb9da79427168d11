/*
 * Writes tagged debug, warning and error lines and appends a short indented trace of the code that
 * called the logger. Every public entry funnels into one of the three WithTag methods. Each of
 * these builds the tag, adds callerTrace() and hands the line to android.util.Log. While
 * debugEnabled is false, all of them return without output.
 */
package com.dalvalin.utils

import android.util.Log

object LogUtil {
    private val hashMask = 0x1FFFF
    private var logPrefix = "CustApp"
    /**
     * stackDepth is how many caller frames callerTrace appends. stackStartIndex is the first stack
     * index findCallerOffset examines.
     */
    private var stackDepth = 2
    private var stackStartIndex = 3

    @Suppress("PrivatePropertyName")
    private val debugEnabled = false

    private fun shortClassName(fullClassName: String): String {
        // Drops everything up to and including the first dot, so "com.dalvalin.utils.Foo" becomes
        // "dalvalin.utils.Foo". A name without a dot is kept whole, because indexOf gives -1 and
        // the start index becomes 0.
        val index = fullClassName.indexOf(".") + 1
        return fullClassName.substring(index)
    }

    fun debug(message: String) {
        debugWithTag("", message)
    }

    fun error(message: String) {
        errorWithTag("", message)
    }

    fun warn(message: String) {
        warnWithTag("", message)
    }

    fun debugForObject(obj: Any, message: String) {
        debugWithTag(obj::class.java.simpleName, message)
    }

    fun errorWithTag(customTag: String?, message: String) {
        if (debugEnabled) {
            // The prefix is joined to the custom tag with a dash only when the tag is not blank
            val fixedTag = logPrefix + (if (customTag?.trim { it <= ' ' }.isNullOrEmpty()) "" else "-") + customTag
            val formattedMessage = message + callerTrace()
            try {
                Log.e(fixedTag, formattedMessage)
            } catch (_: Exception) {
                System.err.println("$fixedTag>>>$formattedMessage")
            }
        }
    }

    fun warnWithTag(customTag: String?, message: String) {
        if (debugEnabled) {
            val fixedTag = logPrefix + (if (customTag?.trim { it <= ' ' }.isNullOrEmpty()) "" else "-") + customTag
            val formattedMessage = message + callerTrace()
            try {
                Log.w(fixedTag, formattedMessage)
            } catch (_: Exception) {
                println("$fixedTag>>>$formattedMessage")
            }
        }
    }

    fun debugWithTag(customTag: String?, message: String) {
        if (debugEnabled) {
            val fixedTag = logPrefix + (if (customTag?.trim { it <= ' ' }.isNullOrEmpty()) "" else "-") + customTag
            val formattedMessage = message + callerTrace()
            try {
                Log.d(fixedTag, formattedMessage)
            } catch (_: Exception) {
                println("$fixedTag>>>$formattedMessage")
            }
        }
    }


    private fun callerTrace(): String {
        return try {
            var count = stackDepth
            val stackTrace = Thread.currentThread().stackTrace
            // offset is the index just before the first frame outside LogUtil, so index offset+1
            // is the direct caller.
            val offset = findCallerOffset(stackTrace)
            // Clamps count so that the highest index read, offset+count, stays inside the array.
            if (count + offset > stackTrace.size) {
                count = stackTrace.size - offset - 1
            }
            val formatBuilder = StringBuilder()
            var indent = "    "
            // Walks from the outermost frame inward. With offset 2 and count 2, frames 4 then 3
            // are printed, each one indent deeper, so the direct caller comes last.
            for (i in count downTo 1) {
                val index = i + offset
                if (index >= stackTrace.size) {
                    continue
                }
                formatBuilder.append("\n").append(indent)
                formatBuilder.append(shortClassName(stackTrace[index].className))
                    .append(".").append(stackTrace[index].methodName).append(" ")
                    .append("(")
                    .append(stackTrace[index].fileName)
                    .append(":")
                    .append(stackTrace[index].lineNumber)
                    .append(")")
                indent += "    "
            }
            formatBuilder.toString()
        } catch (_: Exception) {
            ""
        }
    }

    private fun findCallerOffset(stack: Array<StackTraceElement>): Int {
        for (i in stackStartIndex until stack.size) {
            if (stack[i].className != LogUtil::class.java.name) {
                return i - 1
            }
        }
        return -1
    }
}
