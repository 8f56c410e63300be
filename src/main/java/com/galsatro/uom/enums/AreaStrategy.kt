/*
 * Lists the seven area strategy constants as a plain enum.
 */
package com.galsatro.uom.enums

enum class AreaStrategy {
    US_STRATEGY, FRANCE_STRATEGY, JAPAN_STRATEGY, EUROPEAN_STRATEGY, SINGAPORE_STRATEGY, UNITED_ARAB_EMIRATES_STRATEGY,CHINA_STRATEGY
}
