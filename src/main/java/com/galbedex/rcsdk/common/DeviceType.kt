package com.galbedex.rcsdk.common

/**
 * The remote-controller products the SDK drives.
 */
enum class DeviceType { H12, H12Pro, H16, H20, H30, G12, G20, UNKNOWN }
