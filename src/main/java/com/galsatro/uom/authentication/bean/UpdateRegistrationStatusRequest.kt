package com.galsatro.uom.authentication.bean

/**
 * Request envelope: product id and the SM4-encrypted JSON body.
 */
class UpdateRegistrationStatusRequest {
    var id: String? = ""
    var body: String? = ""
}
