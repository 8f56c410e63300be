/*
 * Callback with a single method that receives each UASRemoteIDStatus update; it can be passed as a
 * lambda.
 */
package com.galsatro.uom.listener

import com.galsatro.uom.bean.UASRemoteIDStatus

fun interface UASRemoteIDStatusListener {
    fun onUpdate(uasRemoteIDStatus: UASRemoteIDStatus)
}
