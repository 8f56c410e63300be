/*
 * Accepts the value and does nothing, serving as a no-op setter callback.
 */
package com.galsatro.drone.fc.apm

/**
 * 新手模式设置后的回调，本地不保存该值
 */
internal object NoviceModeEnabledSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
    }

}
