/*
 * A shared RxJava transformer that subscribes upstream on the IO scheduler and delivers items on
 * the Android main thread. It is typed as Any so that one object can be cast for any item type.
 */
package com.dalvalin.utils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object SchedulerTransformer : ObservableTransformer<Any, Any> {
              override fun apply(
                      upstream: Observable<Any>
                ): Observable<Any> {

                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
              }
  }
