/*
 * Three severity levels for system status: error, warning and normal.
 */
package com.galsatro.uxsdk.enums

enum class SystemStatusLevel {
    LEVEL_ERROR,
    LEVEL_WARNING,
    LEVEL_NORMAL
}
