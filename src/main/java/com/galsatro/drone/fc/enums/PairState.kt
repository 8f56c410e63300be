package com.galsatro.drone.fc.enums

/**
 * UNKNOWN covers a state that matches none of the three named pairing states.
 */
enum class PairState {
    /**
     * pairing
     */
    Pairing,

    /**
     * unPair
     */
    UnPair,

    /**
     * paired
     */
    Paired,

    /**
     * unknown state
     */
    UNKNOWN;
}
