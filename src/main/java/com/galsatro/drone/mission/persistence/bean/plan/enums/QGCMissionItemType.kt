/*
 * Enumerates the two plan item kinds, each paired with its string tag.
 */
package com.galsatro.drone.mission.persistence.bean.plan.enums

enum class QGCMissionItemType(val value: String) {
    SimpleItem("SimpleItem"),
    ComplexItem("ComplexItem")
}
