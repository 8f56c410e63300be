/*
 * Offers Rx wrappers keyed by HEQKey. getValue returns a Single whose emitter never signals, so
 * subscribers get only a TimeoutException after 1000 ms. addListener and setValue return null, and
 * removeListener does nothing.
 */
package com.galsatro.drone.utils

import com.galsatro.drone.keyvalue.HEQKey
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

object RxUtils {
    fun <T : Any> getValue(key: HEQKey<T>): Single<T> {
        return Single.create<T> { }
            .timeout(1000L, TimeUnit.MILLISECONDS)
    }

    fun <T : Any> addListener(key: HEQKey<T>, listener: Any): Flowable<T>? {
        return null
    }

    fun removeListener(listener: Any) {
    }

    fun <T> setValue(key: HEQKey<T>): Completable? {
        return null
    }
}
