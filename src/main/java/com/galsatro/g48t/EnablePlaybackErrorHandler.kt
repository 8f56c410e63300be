package com.galsatro.g48t

import io.reactivex.rxjava3.functions.Consumer

/**
 * When passed as onError, it keeps RxJava from forwarding the error to RxJavaPlugins.
 */
internal object EnablePlaybackErrorHandler : Consumer<Throwable> {
    // Errors from enabling playback are ignored.
    override fun accept(throwable: Throwable) {}
}
