/*
 * Groups the settings objects of one camera port behind ISetting. It returns null for optical and
 * watermark settings, and for thermal or laser settings on models that lack them.
 * setComponentIndexType assigns the port: it re-reads the model for the new port, rebuilds the
 * model-dependent settings and then passes the port on to each child.
 */
package com.galsatro.g48t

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
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.g48t.common.IHEQCameraComponent

internal class G48TSettings : ISetting ,IHEQCameraComponent {
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1
    override val infraredSetting: IThermalSettings?
        get() = thermalSettings

    override val laserSetting: ILaserSettings?
        get() = laserSettings

    override val trackSetting: ITrackSettings
        get() = trackSettings

    override val opticalSetting: IOpticalSetting?
        get() = null

    override val sbusSettings: ISBUSSettings
        get() = sbuscSettings

    override val waterMarkerSettings: IWatermarkSettings?
        get() = null

    /**
     * Evaluated at construction, while componentIndexType is still PORT_1, so model and the two
     * nullable settings below follow the PORT_1 camera; setComponentIndexType recomputes
     * them for the assigned port.
     */
    private var model = FourLightManager.getInstance(componentIndexType).model

    /**
     * K8_V2 gets no thermal settings, so infraredSetting is null for it.
     */
    private var thermalSettings = if (FourLightManager.getInstance(componentIndexType).model == CameraType.K8_V2) null else G48TThermalSetting()

    /**
     * These four models get no laser settings, so laserSetting is null for them.
     */
    private var laserSettings = if (model == CameraType.K8_V2 || model == CameraType.K8_T_V2 || model == CameraType.K8_T_V3 || model == CameraType.K11) null else G48TLaserSetting()
    /**
     * These children are created once here and get their port only through setComponentIndexType;
     * G48TSBUSSettings in particular cannot be used before that, because its port is lateinit.
     */
    override val recordSettings = G48TRecordSetting()
    override val imageSettings = G48TImageSettings()
    /**
     * trackSettings and sbuscSettings are exposed through the trackSetting and sbusSettings
     * getters, which never return null.
     */
    private var trackSettings = G48TrackSettings()
    override val osdSetting = G48TOSDSettings()
    private var sbuscSettings = G48TSBUSSettings()
    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {

        this.componentIndexType = componentIndexType
        model = FourLightManager.getInstance(componentIndexType).model
        // An existing thermal instance is kept while the new model still supports it. A new one is
        // created only when the field was null, for example after moving from a K8_V2 port to
        // another model.
        thermalSettings = if (model == CameraType.K8_V2) null else (thermalSettings ?: G48TThermalSetting())
        // Laser settings follow the same reuse rule for the four models without laser support.
        laserSettings = if (model == CameraType.K8_V2 || model == CameraType.K8_T_V2 || model == CameraType.K8_T_V3 || model == CameraType.K11) null else (laserSettings ?: G48TLaserSetting())
        // Children are updated only after thermalSettings and laserSettings are recomputed, so a
        // freshly created instance also receives the new port.
        imageSettings.setComponentIndexType(componentIndexType)
        trackSettings.setComponentIndexType(componentIndexType)
        thermalSettings?.setComponentIndexType(componentIndexType)
        laserSettings?.setComponentIndexType(componentIndexType)
        recordSettings?.setComponentIndexType(componentIndexType)
        osdSetting?.setComponentIndexType(componentIndexType)
        sbuscSettings?.setComponentIndexType(componentIndexType)
    }
}
