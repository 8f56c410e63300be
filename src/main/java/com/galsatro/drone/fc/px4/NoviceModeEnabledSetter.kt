package com.galsatro.drone.fc.px4

/**
 * Matches the (Float) -> Unit shape of the other setters but ignores its argument.
 */
internal object NoviceModeEnabledSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Nothing is stored for this parameter.
    }
}
