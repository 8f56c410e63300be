package com.galbedex.rcsdk.common.error

/**
 * The product does not offer this.
 */
class NotSupportedException : SkyException(5, "not supported")
