/*
 * Declares an enum with no constants, so it holds no values.
 */
package com.galsatro.drone.fc.mavlink.param

enum class ParamType
