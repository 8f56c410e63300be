/*
 * Lists the working and error states of the remote ID function.
 */
package com.galsatro.uom.enums

enum class RemoteIdWorkingState {
    IDLE,
    WORKING,
    OPERATOR_LOCATION_LOST_ERROR,
    FIRMWARE_ERROR,
    NO_BROADCAST,
    NOT_SUPPORTED,
}
