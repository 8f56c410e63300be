/*
 * Serializes the drone position, yaw, speeds and heights into a fixed 19-byte second payload. Each
 * value is scaled, offset where the field needs it and truncated to Int, then written low byte
 * first. toByte keeps only the low eight bits of each shift, so a value too large for its field
 * width wraps around.
 */
package com.galsatro.uom.remoteid.bean

import com.galsatro.drone.commom.LocationCoordinate2D

class PayloadSecond {

    var droneLocation: LocationCoordinate2D = LocationCoordinate2D(0.0, 0.0)
    var droneYaw: Float = 0f
    var groundSpeed: Float = 0f
    var relativeHeight: Float = 0f
    var verticalSpeed: Float = 0f
    var groundElevation: Float = 0f
    var height: Float = 0f

    fun pack(): ByteArray {
        val attributeList = mutableListOf<Byte>()
        // Longitude comes first, then latitude, each as degrees times 10^7 in four bytes.
        attributeList.add((droneLocation.longitude * 10000000).toInt().shr(0).toByte())
        attributeList.add((droneLocation.longitude * 10000000).toInt().shr(8).toByte())
        attributeList.add((droneLocation.longitude * 10000000).toInt().shr(16).toByte())
        attributeList.add((droneLocation.longitude * 10000000).toInt().shr(24).toByte())

        attributeList.add((droneLocation.latitude * 10000000).toInt().shr(0).toByte())
        attributeList.add((droneLocation.latitude * 10000000).toInt().shr(8).toByte())
        attributeList.add((droneLocation.latitude * 10000000).toInt().shr(16).toByte())
        attributeList.add((droneLocation.latitude * 10000000).toInt().shr(24).toByte())

        // Yaw and ground speed are sent in tenths, so a yaw of 90.5 becomes 905 in two bytes.
        val droneYaw = (droneYaw * 10).toInt()
        attributeList.add(droneYaw.shr(0).toByte())
        attributeList.add(droneYaw.shr(8).toByte())

        val groundSpeed = (groundSpeed * 10).toInt()
        attributeList.add(groundSpeed.shr(0).toByte())
        attributeList.add(groundSpeed.shr(8).toByte())

        // The value is offset by 9000 and then counted in halves: 50 becomes (50 + 9000) * 2 =
        // 18100 = 0x46B4, written as B4 46.
        val relativeHeight = ((relativeHeight + 9000) * 2).toInt()
        attributeList.add(relativeHeight.shr(0).toByte())
        attributeList.add(relativeHeight.shr(8).toByte())

        // Vertical speed is a single signed byte in half units, truncated toward zero, so -1.3
        // becomes -2.
        val verticalSpeed = (verticalSpeed * 2).toInt()
        attributeList.add(verticalSpeed.shr(0).toByte())

        // groundElevation and height use an offset of 1000 where relativeHeight uses 9000.
        val groundElevation = ((groundElevation + 1000) * 2).toInt()
        attributeList.add(groundElevation.shr(0).toByte())
        attributeList.add(groundElevation.shr(8).toByte())

        val height = ((height + 1000) * 2).toInt()
        attributeList.add(height.shr(0).toByte())
        attributeList.add(height.shr(8).toByte())

        return attributeList.toByteArray()
    }
}
