/*
 * Lists the real name registration states that IRealNameRegistrationStatusListener receives in
 * each update.
 */
package com.galsatro.uom.enums

enum class RealNameRegistrationState {
    NOT_AUTH,
    VAILD_AUTH,
    CANCELLED,
    NETWORK_ERROR,
    VERIFIED_AND_CANCLLED,
    UNSUPPORTED,
    NOT_ACTIVE_YET,
    DONT_NEED_CHECK_REALNAME,
    DONT_IN_CHINA_MAINLAND,
}
