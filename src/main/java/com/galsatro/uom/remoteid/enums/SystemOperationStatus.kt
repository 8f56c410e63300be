/*
 * Lists system operation states, whose ordinal order matches the numeric codes in the comment.
 */
package com.galsatro.uom.remoteid.enums

enum class SystemOperationStatus {
    //0:未报告，1:地面，2:飞行，3:紧急，4:无效
    NOT_REPORTED, GROUND, FLYING, EMERGENCY, INVALID
}
