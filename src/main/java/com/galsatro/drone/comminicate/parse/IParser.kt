/*
 * Contract for anything that consumes the raw byte payloads a protocol client receives.
 */
package com.galsatro.drone.comminicate.parse

interface IParser {

    fun parse(data: ByteArray)
}
