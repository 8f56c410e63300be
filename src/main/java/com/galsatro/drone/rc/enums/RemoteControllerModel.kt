/*
 * Known remote-controller models, each matched by an exact model string that often differs from
 * its constant name.
 */
package com.galsatro.drone.rc.enums

enum class RemoteControllerModel(val modelName: String) {
    MK15("MK15"),
    MK32("MK32"),
    UNIRC7("Standard_94"),
    UNIRC7Pro("Pro_94"),
    H12PRO("H12Pro"),
    H16("song"),
    H20("H20"),
    H30("H30"),
    G12("Bengal for arm64"),
    H12("msm8953 for arm64"),
    G07("G07"),
    SCEPTER("SCEPTER"),
    UNDEFINED("");

    companion object {
        @JvmStatic
        val values = RemoteControllerModel.values()
        @JvmStatic
        fun find(value: String): RemoteControllerModel {
            // Matching is exact and case-sensitive, so "h20" falls back to UNDEFINED.
            return values.find { it.modelName == value } ?: UNDEFINED
        }
    }
}
