/*
 * Maps a timestamp error in milliseconds to a level, with smaller errors giving higher levels.
 */
package com.galsatro.uom.remoteid.enums

enum class TimestampAccuracy(val value: Int) {
    Level0(0), Level1(1), Level2(2), Level3(3),
    Level4(4), Level5(5), Level6(6), Level7(7),
    Level8(8), UNKNOWN(15);


    companion object {
        /**
         * Bounds are inclusive and checked top-down. For example, 150 gives Level4, exactly 500
         * still gives Level1, zero or negative gives Level8, and anything above 500 gives Level0.
         */
        fun matchLevel(milliSeconds: Long): TimestampAccuracy {
            when {
                milliSeconds <= 10 -> return Level8
                milliSeconds <= 20 -> return Level7
                milliSeconds <= 50 -> return Level6
                milliSeconds <= 100 -> return Level5
                milliSeconds <= 200 -> return Level4
                milliSeconds <= 300 -> return Level3
                milliSeconds <= 400 -> return Level2
                milliSeconds <= 500 -> return Level1
                else -> return Level0
            }

        }
    }
}
