package com.galbedex.rcsdk.common.error

/**
 * The other side answered with an error, or its answer could not be read.
 */
class ErrorException @JvmOverloads constructor(cause: Exception? = null) : SkyException(1, cause?.message ?: "error", cause)
