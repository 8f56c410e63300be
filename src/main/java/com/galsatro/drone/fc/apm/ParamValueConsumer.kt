/*
 * Handles a successful parameter reply. It first applies the optional local setter, then signals
 * success to the caller by passing null as the error, so local settings are updated before the
 * caller is told.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.error.HEQError
import io.reactivex.rxjava3.functions.Consumer

/**
 * 设置参数成功时的回调函数
 */
internal class ParamValueConsumer(val onValue: ((Float) -> Unit)?,
                                   private val result: CompletionCallback<HEQError>) : Consumer<Float> {
    override fun accept(value: Float) {
        onValue?.invoke(value)
        result.onError(null)
    }
}
