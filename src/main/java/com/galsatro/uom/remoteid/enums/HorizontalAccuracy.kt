/*
 * Maps a horizontal accuracy value to a level, with smaller values giving higher levels.
 */
package com.galsatro.uom.remoteid.enums

enum class HorizontalAccuracy(val value: Int) {

    Level0(0), Level1(1), Level2(2), Level3(3),
    Level4(4), Level5(5), Level6(6), Level7(7),
    Level8(8), Level9(9), Level10(10), Level11(11),
    Level12(12), UNKNOWN(15);

    companion object {
        /**
         * Each branch is an interval closed at its lower bound: 5.0 falls in [3, 10) and gives
         * Level10, and exactly 92.6 gives Level7. Negative values, NaN and anything from 18520 up
         * reach the else branch and give Level0. UNKNOWN is never returned here.
         */
        fun matchLevel(accuracy: Float): HorizontalAccuracy {
            when {
                accuracy >= 0.0f && accuracy < 1.0f -> return Level12
                accuracy >= 1.0f && accuracy < 3.0f -> return Level11
                accuracy >= 3.0f && accuracy < 10.0f -> return Level10
                accuracy >= 10.0f && accuracy < 30.0f -> return Level9
                accuracy >= 30.0f && accuracy < 92.6f -> return Level8
                accuracy >= 92.6f && accuracy < 185.0f -> return Level7
                accuracy >= 185.0f && accuracy < 556.0f -> return Level6
                accuracy >= 556.0f && accuracy < 926.0f -> return Level5
                accuracy >= 926.0f && accuracy < 1852.0f -> return Level4
                accuracy >= 1852.0f && accuracy < 3700.0f -> return Level3
                accuracy >= 3700.0f && accuracy < 7410.0f -> return Level2
                accuracy >= 7410.0f && accuracy < 18520.0f -> return Level1
                else -> return Level0
            }
        }
    }
}
