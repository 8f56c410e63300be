package com.galsatro.drone.camera

/**
 * Entry point to each settings group; a group the camera lacks is null. Thermal settings come
 * from infraredSetting.
 */
interface ISetting {
    val imageSettings: IImageSettings?

    val recordSettings: IRecordSettings?

    val waterMarkerSettings: IWatermarkSettings?

    val osdSetting: IOSDSettings?

    val opticalSetting: IOpticalSetting?

    val infraredSetting: IThermalSettings?

    val laserSetting: ILaserSettings?

    val sbusSettings: ISBUSSettings?

    val trackSetting: ITrackSettings?
}
