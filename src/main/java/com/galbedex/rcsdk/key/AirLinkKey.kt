/*
 * Declares the air-link signal quality keys; each trims the first text field of the answer and
 * parses it as an Int, so " 42" gives 42.
 */
package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.codec.TextKeyCodec
import com.galbedex.rcsdk.keys.KeyNames

object AirLinkKey {
    private fun quality(name: String) = Key<Int>(name, TextKeyCodec(name, { it[0].trim().toInt() }))

    /** Link signal quality in percent. */
    @JvmField
    val keySignalQuality = quality(KeyNames.AIRLINK_SIGNAL_QUALITY)

    @JvmField
    val keyH12SignalQuality = quality(KeyNames.AIRLINK_H12_SIGNAL_QUALITY)
}
