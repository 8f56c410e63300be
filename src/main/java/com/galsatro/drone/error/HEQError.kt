/*
 * Common error contract: each implementor carries a mutable message and numeric code.
 */
package com.galsatro.drone.error

interface HEQError {
    var message: String
    var code: Int
}
