/*
 * Handles a finished write: clears downloading, then calls installApk.
 */
package com.dalvalin.service

import io.reactivex.functions.Consumer
import java.io.File

internal class UpgradeSuccessConsumer(private val service: UpgradeService) : Consumer<File> {
    override fun accept(file: File?) {
        service.downloading = false
        service.installApk()
    }

}
