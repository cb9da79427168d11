/*
 * Forwarding source that keeps a running byte count and posts a DownloadProgress of the body's
 * content length and that total on the default EventBus after every read; end of stream (-1) adds
 * zero.
 */
package com.dalvalin.utils

import okio.Buffer
import okio.ForwardingSource
import okio.Source
import org.greenrobot.eventbus.EventBus

internal class ProgressSource(val responseBody: ProgressResponseBody, val bodySink: Source, delegate: Source) : ForwardingSource(delegate) {
    private var bytesRead: Long = 0

    override fun read(sinkBuffer: Buffer, byteCount: Long): Long {
        val bytes = super.read(sinkBuffer, byteCount)
        bytesRead = bytesRead + if (bytes ==  -1L) 0L else bytes
        LogUtil.debugWithTag("readed:", bytesRead.toString())
        EventBus.getDefault().post(DownloadProgress(responseBody.contentLength().toFloat(), bytesRead.toFloat()))
        return bytes
    }
}
