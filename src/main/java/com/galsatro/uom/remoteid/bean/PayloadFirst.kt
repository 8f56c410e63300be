/*
 * Serializes the first remote ID payload, which holds the identifiers, the system and drone type,
 * and the remote controller position. pack appends the UTF-8 bytes of uniquePID and realNameID,
 * then one byte for each of the three type fields, then both coordinates as four-byte
 * little-endian integers, then two zero bytes. The result is 13 bytes plus the byte counts of the
 * two strings.
 */
package com.galsatro.uom.remoteid.bean

import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.uom.remoteid.enums.RCLocationType
import com.galsatro.uom.remoteid.enums.UOMDroneType
import com.galsatro.uom.remoteid.enums.UOMSystemType

class PayloadFirst {
    var uniquePID:String = ""
    var realNameID:String = ""
    var systemType:UOMSystemType = UOMSystemType.UNDEFINE
    var droneType:UOMDroneType = UOMDroneType.UNKNOWN
    var rcLocationType:RCLocationType = RCLocationType.RC
    var rcLocation:LocationCoordinate2D = LocationCoordinate2D(0.0, 0.0)
    var rcHeight:Double = 0.0



    fun pack(): ByteArray {

        val attributeList = mutableListOf<Byte>()
        var newList = ArrayList<Byte>(20)

        uniquePID.toByteArray().forEach { byte ->
            newList.add(byte)
        }
        attributeList.addAll(newList)

        newList = ArrayList<Byte>(8)
        realNameID.toByteArray().forEach { byte ->
            newList.add(byte)
        }
        attributeList.addAll(newList)

        // systemType is written as its ordinal, while droneType and rcLocationType use their value
        // fields; reordering the UOMSystemType constants changes the byte sent.
        attributeList.add(systemType.ordinal.toByte())
        attributeList.add(droneType.value.toByte())
        attributeList.add(rcLocationType.value.toByte())


        // Degrees times 10^7 are truncated to Int and written low byte first: 1.5 becomes 15000000
        // = 0x00E4E1C0, written as C0 E1 E4 00. Longitude comes before latitude.
        attributeList.add(((rcLocation.longitude * 10000000).toInt() shr 0).toByte())
        attributeList.add(((rcLocation.longitude * 10000000).toInt() shr 8).toByte())
        attributeList.add(((rcLocation.longitude * 10000000).toInt() shr 16).toByte())
        attributeList.add(((rcLocation.longitude * 10000000).toInt() shr 24).toByte())

        attributeList.add(((rcLocation.latitude * 10000000).toInt() shr 0).toByte())
        attributeList.add(((rcLocation.latitude * 10000000).toInt() shr 8).toByte())
        attributeList.add(((rcLocation.latitude * 10000000).toInt() shr 16).toByte())
        attributeList.add(((rcLocation.latitude * 10000000).toInt() shr 24).toByte())

        attributeList.add(0)
        attributeList.add(0)

        return attributeList.toByteArray()
    }

    private fun putInt(data: Int) {
    }
}
