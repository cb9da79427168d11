/*
 * Singleton RxJava Consumer that only logs each incoming string after a hang-up prefix; null
 * prints as "null".
 */
package com.dalvalin.utils

import io.reactivex.functions.Consumer

internal object HangUpConsumer : Consumer<String> {
    override fun accept(t: String?) {
        LogUtil.debug("Hang up" + t)
    }
}
