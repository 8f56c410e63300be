/*
 * Caches the latest visible and thermal camera settings for each component port, with flags that
 * record whether each setting has been supplied yet. Until an update arrives, the getters return
 * default-constructed settings objects. getInstance hands out one shared manager per port and maps
 * null to PORT_1.
 */
package com.galsatro.g48t

import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.g48t.message.CameraThermalSetting
import com.galsatro.g48t.message.CameraVisibleSetting
import java.util.concurrent.atomic.AtomicBoolean

class SettingCacheManager {

    private var cameraVisibleSetting = CameraVisibleSetting()
    private var cameraThermalSetting = CameraThermalSetting()

    /**
     * Each flag starts false, becomes true on the first matching update and is never reset.
     */
    private val initializedVisibleSetting = AtomicBoolean(false)
    private val initializedThermalSetting = AtomicBoolean(false)

    fun visibleSettingCached(): Boolean {
        return initializedVisibleSetting.get()
    }

    fun thermalSettingCached(): Boolean {
        return initializedThermalSetting.get()
    }

    /**
     * Keeps the given object itself, so later changes to it show through visibleSettings.
     */
    fun updateVisibleSetting(visibleSetting: CameraVisibleSetting) {
        this.cameraVisibleSetting = visibleSetting
        initializedVisibleSetting.set(true)
    }

    val visibleSettings: CameraVisibleSetting
        get() = cameraVisibleSetting


    fun updateThermalSetting(thermalSetting: CameraThermalSetting) {
        // As with the visible setting, the caller's object is stored by reference, not copied.
        this.cameraThermalSetting = thermalSetting
        initializedThermalSetting.set(true)
    }

    fun getThermalSettings(): CameraThermalSetting {
        return cameraThermalSetting
    }

    companion object {
        private val protocolMap = mutableMapOf<ComponentIndexType, SettingCacheManager>()

        fun getInstance(componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1): SettingCacheManager {
            // Repeated calls for the same port return the same manager, so updates made through
            // one caller are seen by all callers.
            return protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                SettingCacheManager()
            }
        }
    }

}
