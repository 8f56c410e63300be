package com.galbedex.rcsdk.internal

/**
 * Switches of the SDK set by the app before connecting.
 */
object InternalKey {
    /** The radio is used as a data link only: products open no control link of their own. */
    @JvmField
    @Volatile
    var onlyAirLink = false

    /** Whether the handset's AR8030 is the access point of the link (the ground side is, by default). */
    @Volatile
    var rcApAtAr8030 = true

    fun isRCApAtAr8030() = rcApAtAr8030
}
