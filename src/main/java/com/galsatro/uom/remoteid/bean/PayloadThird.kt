/*
 * Serializes the third remote ID payload, with its status, accuracy and time fields, into 12
 * bytes. pack writes these in order: the ordinals of the operation status and the coordinate
 * system, the value fields of the three accuracy enums, six timestamp bytes, and the timestamp
 * accuracy value.
 */
package com.galsatro.uom.remoteid.bean

import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.uom.remoteid.enums.HorizontalAccuracy
import com.galsatro.uom.remoteid.enums.SpeedAccuracy
import com.galsatro.uom.remoteid.enums.SystemOperationStatus
import com.galsatro.uom.remoteid.enums.TimestampAccuracy
import com.galsatro.uom.remoteid.enums.VerticalAccuracy

class PayloadThird {
    var systemOperationStatus: SystemOperationStatus = SystemOperationStatus.NOT_REPORTED
    var coordinateSystem: CoordinateSystem = CoordinateSystem.WGS84
    var horizontalAccuracy: HorizontalAccuracy = HorizontalAccuracy.Level0
    var verticalAccuracy: VerticalAccuracy = VerticalAccuracy.Level0
    var speedAccuracy: SpeedAccuracy = SpeedAccuracy.Level0
    var timestamp: Long = 0
    var timestampAccuracy: TimestampAccuracy = TimestampAccuracy.Level0

    fun pack(): ByteArray {
        val attributeList = mutableListOf<Byte>()

        // These are ordinals, so the declaration order of SystemOperationStatus and
        // CoordinateSystem defines the bytes sent.
        attributeList.add(systemOperationStatus.ordinal.toByte())
        attributeList.add(coordinateSystem.ordinal.toByte())
        attributeList.add(horizontalAccuracy.value.toByte())
        attributeList.add(verticalAccuracy.value.toByte())
        attributeList.add(speedAccuracy.value.toByte())

        // Writes the low 48 bits of timestamp, low byte first, and drops the top two bytes.
        attributeList.add(timestamp.toInt().shr(0).toByte())
        attributeList.add(timestamp.toInt().shr(8).toByte())
        attributeList.add(timestamp.toInt().shr(16).toByte())
        attributeList.add(timestamp.toInt().shr(24).toByte())
        attributeList.add(timestamp.shr(32).toInt().toByte())
        attributeList.add(timestamp.shr(40).toInt().toByte())
        attributeList.add(timestampAccuracy.value.toByte())
        return attributeList.toByteArray()
    }
}
