package com.galbedex.rcsdk.common.payload

/**
 * SD card sizes as the camera reports them.
 */
data class SDCardCapacity(val total: Int, val free: Int)
