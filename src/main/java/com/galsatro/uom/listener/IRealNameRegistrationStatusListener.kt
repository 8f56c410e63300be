/*
 * Callback with a single method that receives each RealNameRegistrationState update; it can be
 * passed as a lambda.
 */
package com.galsatro.uom.listener

import com.galsatro.uom.enums.RealNameRegistrationState

fun interface IRealNameRegistrationStatusListener {
    fun onUpdate(realNameRealNameRegistrationState: RealNameRegistrationState)
}
