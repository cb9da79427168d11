/*
 * Singleton RxJava Consumer that prints each throwable's stack trace; a null throwable fails at
 * the !! with NullPointerException.
 */
package com.dalvalin.utils

import io.reactivex.functions.Consumer

internal object StackTraceConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t!!.printStackTrace()
    }
}
