/*
 * Builds a fixed-layout binary telemetry frame for one aircraft, holding serials, position,
 * attitude, speed, status and battery. Callers set the public fields and then call toByteArray. It
 * emits a two-byte marker, a length value and then each field in declaration order, with ints
 * written most significant byte first.
 */
package com.galsatro.data.translate

import com.galsatro.drone.fc.mavlink.NumberUtils

internal class G640PayloadInfo {

    var fcSN = byteArrayOf('F'.code.toByte(), 0, 0, 0)           //4字节
    var uavSN = byteArrayOf('U'.code.toByte(), 0, 0, 0)          //4字节
    var longitude = 0                                             //4字节
    var latitude = 0                                              //4字节
    var altitude = 0                                              //4字节
    var pitchAngle = 0                                            //4字节
    var yawAngle = 0                                              //4字节
    var rollAngle = 0                                             //4字节
    var speed = 0                                                 //4字节
    var state: Byte = 0x00 //系统状态  0:正常  1:异常              //1字节
    var powerValue: Byte = 0 //剩余电量                           //1字节
    /**
     * Writes the value's bytes from most to least significant, so 0x01020304 gives 1, 2, 3, 4 and
     * -1 gives four 0xFF bytes.
     */
    private fun int2ByteList(value: Int): List<Byte> {
        val list = ArrayList<Byte>()
        list.add((value shr 24).toByte())
        list.add((value shr 16).toByte())
        list.add((value shr 8).toByte())
        list.add((value).toByte())
        return list
    }

    //报文长度：38字节
    fun toByteArray(): ByteArray {
        val list = ArrayList<Byte>()
        list.add(0xEE.toByte())
        list.add(0xFF.toByte())
        // 38 counts the bytes after this field when both serial arrays hold 4 bytes: 8 for the
        // serials, 28 for the seven ints and 2 for state and power.
        list.addAll(NumberUtils.int2ByteArray(38).toList())
        // The serial arrays are copied as they are, with no padding, so an array of another length
        // shifts every later field.
        list.addAll(fcSN.toList())            //4字节
        list.addAll(uavSN.toList())           //4字节
        list.addAll(int2ByteList(longitude))  //4字节
        list.addAll(int2ByteList(latitude))   //4字节
        list.addAll(int2ByteList(altitude))   //4字节
        list.addAll(int2ByteList(pitchAngle)) //4字节
        list.addAll(int2ByteList(yawAngle))   //4字节
        list.addAll(int2ByteList(rollAngle))  //4字节
        list.addAll(int2ByteList(speed))      //4字节
        list.add(state)                    //1字节
        list.add(powerValue)               //1字节
        return list.toByteArray()
    }

}
