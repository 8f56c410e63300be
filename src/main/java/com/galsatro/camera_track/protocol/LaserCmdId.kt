package com.galsatro.camera_track.protocol

/**
 * Each command uses an even byte and its response the next odd byte.
 */
enum class LaserCmdId(val value: Byte) {
    SingleLaser(0x00),
    SingleLaserRES(0x01),
    ContinuousLaser(0x02),
    ContinuousLaserRES(0x03),
    StopContinuousLaser(0x04),
    StopContinuousLaserRES(0x05),
    /**
     * UNKNOWN is -1, 0xFF on the wire, and is the fallback of both find overloads.
     */
    UNKNOWN((-1).toByte());

    companion object {
        @JvmStatic
        val values = enumValues<LaserCmdId>()

        @JvmStatic
        fun find(ordinal: Int): LaserCmdId {
            for (type in values) {
                if (type.ordinal == ordinal) {
                    return type
                }
            }
            return UNKNOWN
        }

        @JvmStatic
        fun find(value: Byte): LaserCmdId {
            for (type in values) {
                if (type.value == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
