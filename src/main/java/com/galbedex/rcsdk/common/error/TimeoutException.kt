package com.galbedex.rcsdk.common.error

/**
 * No answer came in time.
 */
class TimeoutException : SkyException(2, "timeout")
