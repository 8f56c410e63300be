/*
 * Maps the string tags of complex plan items to enum constants, with lookups by ordinal or by tag;
 * both lookups fall back to UNKNOWN when nothing matches.
 */
package com.galsatro.drone.mission.persistence.bean.plan.enums

enum class QGCComplexItemType(val value: String) {
    Survey("survey"),
    CorridorScan("CorridorScan"),
    VtolLandingPattern("vtolLandingPattern"),
    UNKNOWN("UNKNOWN");

    companion object {

        @JvmStatic
        val values = values()

        @JvmStatic
        fun find(ordinal: Int): QGCComplexItemType {
            for (value in values) {
                if (value.ordinal == ordinal) {
                    return value
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun find(value: String): QGCComplexItemType {
            for (type in values) {
                if (type.value == value) {

                    return type
                }
            }
            return UNKNOWN

        }

    }


}
