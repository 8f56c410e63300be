package com.galbedex.rcsdk.protocol

/**
 * Frames of one value of the product: the request that reads it, the frame that sets it, and the reading of
 * an answer.
 */
interface MessageCodec<T> {
    fun request(): ByteArray
    fun encode(value: T?): ByteArray
    fun decode(data: ByteArray): T
}
