/*
 * get, set and action share request, which checks the product's state and turns every outcome into
 * one callback on MainThreadDispatcher. onReceived is the push path: it matches each incoming
 * frame against the request frame of every listened key and reports decoded values with the
 * previous one.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.ar8030.Product
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.DisconnectException
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.NotSupportedException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.core.MainThreadDispatcher
import com.galbedex.rcsdk.core.SdkState
import com.galbedex.rcsdk.key.Key
import com.galbedex.rcsdk.protocol.MessageCodec
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads, sets and listens to keys of the connected product. Requests go through the product's control link
 * and end with the answer or a timeout; frames the product pushes reach the listeners of their key.
 * Callbacks run through MainThreadDispatcher.
 */
object KeyManager {
    /**
     * One key and listener pair. last holds the previously decoded value, so onValueChange gets
     * old and new; old is null before the first push.
     */
    private class Listening(val key: Key<*>, val listener: KeyListener<*>) {
        @Volatile
        var last: Any? = null
    }

    /**
     * Copy-on-write, so onReceived can iterate while listen and cancelListen change the list.
     */
    private val listening = CopyOnWriteArrayList<Listening>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: Key<T>, callback: CompletionCallbackWith<T>) {
        request(key, key.codec.request()) { data, e ->
            if (e != null) return@request callback.onFailure(e)
            val value = try {
                key.codec.decode(data!!) as T
            } catch (x: Exception) {
                // Decode failures reach the callback as a SkyException, with any other exception
                // wrapped in ErrorException.
                return@request callback.onFailure(x as? SkyException ?: ErrorException(x))
            }
            callback.onSuccess(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> set(key: Key<T>, value: T, callback: CompletionCallback?) {
        // The cast lets the codec of Key<T> encode a T. set and action report only success or the
        // error, not the answer data.
        request(key, (key.codec as MessageCodec<T>).encode(value)) { _, e -> callback?.onResult(e) }
    }

    fun action(key: Key<*>, callback: CompletionCallback?) {
        request(key, key.codec.request()) { _, e -> callback?.onResult(e) }
    }

    fun <T> listen(key: Key<T>, listener: KeyListener<T>) {
        // Registering the same key and listener again is ignored; identity, not equals, decides.
        if (listening.none { it.key === key && it.listener === listener }) listening.add(Listening(key, listener))
    }

    fun cancelListen(listener: KeyListener<*>) {
        // Removes the listener from every key it was registered for.
        listening.removeAll { it.listener === listener }
    }

    private fun request(key: Key<*>, frame: ByteArray, done: (ByteArray?, SkyException?) -> Unit) {
        val product = SdkState.getDevice() as? Product
        when {
            // Checked in order: no connected product gives DisconnectException, then an
            // air-link-only product or an empty frame gives NotSupportedException. Every branch
            // reaches done through MainThreadDispatcher.post, never inline.
            product == null || !product.isConnect() -> MainThreadDispatcher.post { done(null, DisconnectException()) }
            product.onlyAirLink || frame.isEmpty() -> MainThreadDispatcher.post { done(null, NotSupportedException()) }
            else -> product.request(key.name, frame) { data, e -> MainThreadDispatcher.post { done(data, e) } }
        }
    }

    /** Every frame the product receives: a frame of a listened key gives its listeners the new value. */
    @Suppress("UNCHECKED_CAST")
    internal fun onReceived(data: ByteArray) {
        listening.forEach { l ->
            if (!Product.isReply(l.key.codec.request(), data)) return@forEach
            val value = try {
                l.key.codec.decode(data)
            } catch (_: Exception) {
                return@forEach
            }
            val old = l.last
            // last is updated and listeners are told on every matching frame, even when the value
            // is unchanged.
            l.last = value
            MainThreadDispatcher.post { (l.listener as KeyListener<Any?>).onValueChange(old, value) }
        }
    }
}
