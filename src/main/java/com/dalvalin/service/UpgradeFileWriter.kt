/*
 * Copies a download response body into the version's APK file in 2048-byte chunks. It emits the
 * file once the copy is flushed, or the IOException if reading or writing fails.
 */
package com.dalvalin.service

import com.dalvalin.utils.LogUtil
import com.dalvalin.utils.UpgradeManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

internal class UpgradeFileWriter(
    private val service: UpgradeService,
    private val responseBody: ResponseBody
) :
    ObservableOnSubscribe<File> {
    override fun subscribe(emitter: ObservableEmitter<File>) {
        val buf = ByteArray(2048)
        val file: File = UpgradeManager.apkFile(service.versionName)
        LogUtil.debugWithTag(service.tag, "保存文件到" + file.absolutePath)
        var input: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            input = responseBody.byteStream()
            fos = FileOutputStream(file)
            // read returns -1 at end of stream; each write copies only len bytes, so a short last
            // read adds no padding.
            var len = input.read(buf)
            while (len != -1) {
                fos.write(buf, 0, len)
                len = input.read(buf)
            }
            fos.flush()
            emitter.onNext(file)
            // 下载完成
        } catch (e: IOException) {
            emitter.onError(e)
        } finally {
            input?.close()
            fos?.close()
            // onComplete also runs after onError, but an emitter from Observable.create ignores
            // every terminal event after the first, so subscribers see only one.
            emitter.onComplete()
        }
    }

}
