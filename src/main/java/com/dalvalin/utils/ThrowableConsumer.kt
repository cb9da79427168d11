/*
 * Singleton RxJava Consumer printing each throwable's stack trace; null input throws
 * NullPointerException.
 */
package com.dalvalin.utils

import io.reactivex.functions.Consumer

internal object ThrowableConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
    }
}
