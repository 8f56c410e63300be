package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.protocol.MessageCodec

/**
 * A value of the product, named as in KeyNames; its codec builds the frames and reads the answers.
 */
class Key<T>(val name: String, val codec: MessageCodec<*>)
