/*
 * Pairs each video resolution and frame-rate combination with a two-line display label, resolution
 * above frame rate, split by a newline.
 */
package com.galsatro.drone.camera.enums

enum class ResolutionType(val value: String) {
    /**
     * FULL variants are the 4:3 4K modes; the other labels carry no ratio.
     */
    RESOLUTION_4K_FULL_60("4K 4:3\n60fps"),
    RESOLUTION_4K_FULL_30("4K 4:3\n30fps"),
    RESOLUTION_4K_60("4K\n60fps"),
    RESOLUTION_4K_48("4K\n48fps"),
    RESOLUTION_4K_30("4K\n30fps"),
    RESOLUTION_4K_24("4K\n24fps"),
    RESOLUTION_2_7K_90("2.7K\n90fps"),
    RESOLUTION_2_7K_60("2.7K\n60fps"),
    RESOLUTION_2_7K_48("2.7K\n48fps"),
    RESOLUTION_2_7K_30("2.7K\n30fps"),
    RESOLUTION_2_7K_24("2.7K\n24fps"),
    RESOLUTION_1080P_120("1080P\n120fps"),
    RESOLUTION_1080P_90("1080P\n90fps"),
    RESOLUTION_1080P_60("1080P\n60fps"),
    /**
     * Only 1080P lists 50fps; no other resolution here offers it.
     */
    RESOLUTION_1080P_50("1080P\n50fps"),
    RESOLUTION_1080P_48("1080P\n48fps"),
    RESOLUTION_1080P_30("1080P\n30fps"),
    RESOLUTION_1080P_24("1080P\n24fps"),
    RESOLUTION_720P_120("720P\n120fps"),
    RESOLUTION_720P_90("720P\n90fps"),
    RESOLUTION_720P_60("720P\n60fps"),
    RESOLUTION_720P_48("720P\n48fps"),
    RESOLUTION_720P_30("720P\n30fps"),
    RESOLUTION_720P_24("720P\n24fps"),
    RESOLUTION_360P_120("360P\n120fps"),
    RESOLUTION_360P_90("360P\n90fps"),
    RESOLUTION_360P_60("360P\n60fps"),
    RESOLUTION_360P_48("360P\n48fps"),
    RESOLUTION_360P_30("360P\n30fps"),
    RESOLUTION_360P_24("360P\n24fps"),
    /**
     * RESOLUTION_UNKNOWN is the only label without a newline, so splitting it on one yields a
     * single part.
     */
    RESOLUTION_UNKNOWN("unknown"),
}
