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

/**
 * Settings facade for the tracker camera. Image, optical, record, SBUS and watermark settings are
 * always null here.
 */
class TrackSettings : ISetting {
    private val trackSetting = TrackTrackSetting()
    /**
     * The model is read once at construction, so set the camera type before creating this. A later
     * model change does not add or drop sub-settings.
     */
    private val trackInfraredSetting : TrackThermalSetting? = if (TrackerManager.instance.model == CameraType.G640_T || TrackerManager.instance.model == CameraType.G8T_T) TrackThermalSetting() else null
    /**
     * OSD and laser exist only for G640_T. Thermal also exists for G8T_T.
     */
    private val osdSetting = if(TrackerManager.instance.model == CameraType.G640_T) TrackOSDSetting() else null
    private val laserSetting = if(TrackerManager.instance.model == CameraType.G640_T) TrackLaserSetting() else null

    override fun getInfraredSetting(): IThermalSettings? {
        return trackInfraredSetting
    }

    override fun getLaserSetting(): ILaserSettings? {
        return laserSetting
    }

    override fun getTrackSetting(): ITrackSettings? {
        return trackSetting
    }

    override fun getOSDSetting(): IOSDSettings? {
        return osdSetting
    }

    override fun getImageSettings(): IImageSettings? {
        return null
    }

    override fun getOpticalSetting(): IOpticalSetting? {
        return null
    }

    override fun getRecordSettings(): IRecordSettings? {
        return null
    }

    override fun getSBUSSettings(): ISBUSSettings? {
        return null
    }

    override fun getWaterMarkerSettings(): IWatermarkSettings? {
        return null
    }
}
