/*
 * Shared base type for CH4 faults, whose message and code come from HEQError.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.error.HEQError

abstract class CH4Error: HEQError
