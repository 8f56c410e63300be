package com.galsatro.uom.authentication.bean

/**
 * Answer body: value is the registration state code ("0" valid, "3" cancelled).
 */
class UpdateRegistrationStatusBody {
    var value: String? = null
}
