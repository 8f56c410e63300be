/*
 * Pairs one kind of UI setting with the integer value stored for it.
 */
package com.galsatro.data.bean

class UIConfigBean(var type: ConfigType, var value: Int) {
    enum class ConfigType {
        SHOW_VOYAGE,
        SHOW_VIRTUAL_JOYSTICK,
        VIRTUAL_JOYSTICK_ENABLE,
        VISUAL_LANDING_ENABLE
    }
}
