package com.galsatro.uom.interceptor.logging

/**
 * How much LoggingInterceptor prints: BASIC is the request line and the answer's status and time.
 */
enum class Level {
    BASIC
}
