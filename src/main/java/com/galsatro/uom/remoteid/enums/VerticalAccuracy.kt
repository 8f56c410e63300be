/*
 * Maps a vertical accuracy value to a level, with smaller values giving higher levels.
 */
package com.galsatro.uom.remoteid.enums

enum class VerticalAccuracy(val value: Int) {
    Level0(0), Level1(1), Level2(2), Level3(3),
    Level4(4), Level5(5), Level6(6), UNKNOWN(15);

    companion object {
        /**
         * Only upper bounds are checked, in order: 20 gives Level3, negatives give Level6, and NaN
         * or values from 150 up give Level0.
         */
        fun matchLevel(accuracy: Float): VerticalAccuracy {
            when {
                accuracy < 1.0f -> return Level6
                accuracy < 3.0f -> return Level5
                accuracy < 10.0f -> return Level4
                accuracy < 25.0f -> return Level3
                accuracy < 45.0f -> return Level2
                accuracy < 150.0f -> return Level1
                else -> return Level0
            }
        }
    }
}
