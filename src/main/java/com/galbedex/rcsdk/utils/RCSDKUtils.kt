/*
 * Picks a DeviceType from Build.MODEL alone; H12, H16 and G12 each answer to two model strings,
 * and any model not listed gives DeviceType.UNKNOWN.
 */
package com.galbedex.rcsdk.utils

import android.os.Build
import com.galbedex.rcsdk.common.DeviceType

object RCSDKUtils {
    /** The product, told by the handset's model name. */
    fun getDeviceType(): DeviceType = when (Build.MODEL) {
        "H12", "msm8953 for arm64" -> DeviceType.H12
        "H12Pro" -> DeviceType.H12Pro
        "H16", "song" -> DeviceType.H16
        "H20" -> DeviceType.H20
        "H30" -> DeviceType.H30
        "G12", "Bengal for arm64" -> DeviceType.G12
        "G20" -> DeviceType.G20
        else -> DeviceType.UNKNOWN
    }
}
