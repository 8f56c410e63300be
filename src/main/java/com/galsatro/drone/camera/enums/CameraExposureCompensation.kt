/*
 * Lists exposure compensation steps from -5.0 to +5.0 EV in roughly third-stop increments, each
 * carrying its EV as a Float.
 */
package com.galsatro.drone.camera.enums

/**
 * 曝光补偿
 */
enum class CameraExposureCompensation(val value:Float) {
    NEG_5P0EV (-5.0f),
    NEG_4P7EV (-4.7f),
    NEG_4P3EV (-4.3f),
    NEG_4P0EV (-4.0f),
    NEG_3P7EV (-3.7f),
    NEG_3P3EV (-3.3f),
    NEG_3P0EV (-3.0f),
    NEG_2P7EV (-2.7f),
    NEG_2P3EV (-2.3f),
    NEG_2P0EV (-2.0f),
    NEG_1P7EV (-1.7f),
    NEG_1P3EV (-1.3f),
    NEG_1P0EV (-1.0f),
    NEG_0P7EV (-0.7f),
    NEG_0P3EV (-0.3f),
    NEG_0EV (0.0f),
    POS_0P3EV (0.3f),
    POS_0P7EV (0.7f),
    POS_1P0EV (1.0f),
    POS_1P3EV (1.3f),
    POS_1P7EV (1.7f),
    POS_2P0EV (2.0f),
    POS_2P3EV (2.3f),
    POS_2P7EV (2.7f),
    POS_3P0EV (3.0f),
    POS_3P3EV (3.3f),
    POS_3P7EV (3.7f),
    POS_4P0EV (4.0f),
    POS_4P3EV (4.3f),
    POS_4P7EV (4.7f),
    POS_5P0EV (5.0f),
    /**
     * FIXED, AUTO and UNKNOWN sit far outside the -5 to 5 range, so a range check on value
     * excludes them.
     */
    FIXED (9998f),
    AUTO (9999f),
    UNKNOWN  (-9999f);
}
