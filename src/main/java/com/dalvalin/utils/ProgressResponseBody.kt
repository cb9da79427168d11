/*
 * Wraps an OkHttp Response's body so that reading it reports progress. On its first call, source()
 * buffers the original body's source through a ProgressSource and then returns that same buffered
 * source on every later call. Length and content type are delegated to the original body.
 * contentLength and source throw NullPointerException when the response has no body, while
 * contentType returns null then.
 */
package com.dalvalin.utils

import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Okio
import okio.Source

internal class ProgressResponseBody(private val originalResponse: Response) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null


    init {
        LogUtil.debug("FileResponseBody init")
    }

    private fun wrapSource(source: Source): Source {
        return ProgressSource(this, source, source)
    }

    override fun contentLength(): Long {
        originalResponse.body()?.let { return it.contentLength() } ?: throw NullPointerException()
    }
    override fun contentType(): MediaType? {
        return originalResponse.body()?.contentType()
    }

    override fun source(): BufferedSource {
        var source: BufferedSource
        if (this.bufferedSource == null) {
            originalResponse.body()?.let { body ->
                source = body.source()
                bufferedSource = Okio.buffer(wrapSource(source))
            } ?: throw NullPointerException()
        }
        return this.bufferedSource ?: throw NullPointerException()
    }
}
