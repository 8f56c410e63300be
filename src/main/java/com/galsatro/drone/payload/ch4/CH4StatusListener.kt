/*
 * Callback contract for methane data: each reading arrives as a CH4MethaneStatus, and faults
 * arrive as CH4Error subclasses.
 */
package com.galsatro.drone.payload.ch4

interface CH4StatusListener {

    /**
     * 甲烷状态回调
     */
    fun onMethaneStatus(methaneStatus: CH4MethaneStatus)

    /**
     * 故障回调
     */
    fun onError(error: CH4Error)
}
