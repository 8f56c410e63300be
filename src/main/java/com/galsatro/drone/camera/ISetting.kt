package com.galsatro.drone.camera

/**
 * Entry point to each settings group. Thermal settings come from getInfraredSetting.
 */
interface ISetting {
    fun getImageSettings(): IImageSettings

    fun getRecordSettings(): IRecordSettings

    fun getWaterMarkerSettings(): IWatermarkSettings

    fun getOSDSetting(): IOSDSettings

    fun getOpticalSetting(): IOpticalSetting

    fun getInfraredSetting(): IThermalSettings

    fun getLaserSetting(): ILaserSettings

    fun getSBUSSettings(): ISBUSSettings

    fun getTrackSetting() : ITrackSettings
}
