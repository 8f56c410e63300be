/*
 * The request body for unregistering; Gson serializes all five fields, including the private ones.
 */
package com.galsatro.uom.authentication.bean

class UnregisterRequest(private val token: String, private val type: String, private val reason: String) {
    var id: String? = ""
    var body: String? = ""
}
