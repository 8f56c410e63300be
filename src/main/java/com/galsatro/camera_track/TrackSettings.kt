/*
 * Exposes the tracking camera's settings groups through ISetting, choosing at construction which
 * groups exist from TrackerManager.instance.model. The track group always exists, thermal exists
 * only for G640_T and G8T_T, and OSD and laser exist only for G640_T. Image, optical, record, SBUS
 * and watermark groups are always null. The model is read once per instance, so setCameraType must
 * run before construction for its choice to apply.
 */
package com.galsatro.camera_track

import com.galsatro.drone.camera.IImageSettings
import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.camera.IOSDSettings
import com.galsatro.drone.camera.IOpticalSetting
import com.galsatro.drone.camera.IRecordSettings
import com.galsatro.drone.camera.ISBUSSettings
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.ITrackSettings
import com.galsatro.drone.camera.IWatermarkSettings
import com.galsatro.drone.camera.enums.CameraType

class TrackSettings : ISetting {
    override val trackSetting = TrackTrackSetting()
    private val trackInfraredSetting : TrackThermalSetting? = if (TrackerManager.instance.model == CameraType.G640_T || TrackerManager.instance.model == CameraType.G8T_T) TrackThermalSetting() else null
    override val osdSetting = if(TrackerManager.instance.model == CameraType.G640_T) TrackOSDSetting() else null
    override val laserSetting = if(TrackerManager.instance.model == CameraType.G640_T) TrackLaserSetting() else null

    override val infraredSetting: IThermalSettings?
        get() = trackInfraredSetting

    override val imageSettings: IImageSettings?
        get() = null

    override val opticalSetting: IOpticalSetting?
        get() = null

    override val recordSettings: IRecordSettings?
        get() = null

    override val sbusSettings: ISBUSSettings?
        get() = null

    override val waterMarkerSettings: IWatermarkSettings?
        get() = null
}
