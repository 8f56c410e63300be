package com.galbedex.rcsdk.common.error

/**
 * The link to the device is not open.
 */
class DisconnectException : SkyException(3, "disconnected")
