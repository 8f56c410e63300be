package com.galbedex.rcsdk.common.error

/**
 * An error of the SDK, with its code.
 */
open class SkyException(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    constructor(errorCode: Int, cause: Throwable?) : this(errorCode, cause?.message, cause)
}
