/*
 * Lists the two supported battery cell configurations, 4S and 6S.
 */
package com.galsatro.drone.fc.enums

enum class BatteryCellType {
    CELL_4S,
    CELL_6S
}
