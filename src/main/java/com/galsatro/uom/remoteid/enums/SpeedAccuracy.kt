/*
 * Maps a speed accuracy value to a level, with smaller values giving higher levels.
 */
package com.galsatro.uom.remoteid.enums

enum class SpeedAccuracy(val value: Int) {

    Level0(0), Level1(1), Level2(2), Level3(3),
    Level4(4), UNKNOWN(15);

    companion object {
        /**
         * Only upper bounds are checked, top-down, so 2.0 gives Level2 and negatives give Level4.
         * UNKNOWN is never returned.
         */
        fun matchLevel(accuracy: Float): SpeedAccuracy {
            when {
                accuracy < 0.3 -> return Level4
                accuracy < 1.0f -> return Level3
                accuracy < 3.0f -> return Level2
                accuracy < 10.0f -> return Level1
                else -> return Level0
            }
        }
    }
}
