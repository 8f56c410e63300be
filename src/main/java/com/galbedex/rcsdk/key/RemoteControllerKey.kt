/*
 * Declares the remote controller keys: stick channels, control mode, a pairing request and the
 * version, each bound to its codec.
 */
package com.galbedex.rcsdk.key

import com.galbedex.rcsdk.codec.PairCommandCodec
import com.galbedex.rcsdk.codec.TextKeyCodec
import com.galbedex.rcsdk.codec.VersionCodec
import com.galbedex.rcsdk.common.EmptyMsg
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.keys.KeyNames

object RemoteControllerKey {
    /**
     * Splits the first field on commas and trims each part, so "1500, 1500,1000" gives [1500,
     * 1500, 1000]; a non-numeric part throws from toInt.
     */
    private fun channels(name: String) = Key<IntArray>(name, TextKeyCodec(name, { f -> f[0].split(',').map { it.trim().toInt() }.toIntArray() }))

    /** Current stick channel values. */
    @JvmField
    val keyChannels = channels(KeyNames.RC_CHANNELS)

    /** Stick channel values the H16 pushes. */
    @JvmField
    val keyH16Channels = channels(KeyNames.RC_H16_CHANNELS)

    @JvmField
    val keyControlMode = Key<ControlMode>(KeyNames.RC_CONTROL_MODE, TextKeyCodec(KeyNames.RC_CONTROL_MODE, { ControlMode.valueOf(it[0]) }))

    @JvmField
    val keyRequestPairing = Key<EmptyMsg>(KeyNames.RC_REQUEST_PAIRING, PairCommandCodec())

    @JvmField
    val keyVersion = Key<String>(KeyNames.RC_VERSION, VersionCodec())
}
