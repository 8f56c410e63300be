/*
 * Holds process-wide mutable flags for single-model mode, its model and neutral mode.
 */
package com.galsatro.data.config

import com.galsatro.drone.commom.Model

object AppConfig {
    var isSingleModel = false
    var singleModel: Model = Model.UNKNOWN
    var isNeutral = false
}
