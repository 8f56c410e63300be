package com.galbedex.rcsdk.common.error

/**
 * An argument is missing or out of range; the message names it.
 */
class InvalidArgumentException @JvmOverloads constructor(argument: String = "") : SkyException(4, "invalid argument $argument".trim())
