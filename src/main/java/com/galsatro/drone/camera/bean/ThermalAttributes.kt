/*
 * Describes a thermal camera's capabilities: temperature measurement, zoom with a maximum rate,
 * gain mode and resolution. Instances are normally filled by Builder.build, which copies the
 * builder's fields. The public vars can still be changed directly afterwards, and the matching
 * no-argument functions simply return them.
 */
package com.galsatro.drone.camera.bean

/**
 * 热成像特征描述
 */
class ThermalAttributes {

    /**
     * 支持测温
     */
    var supportTemperatureMeasurement = false

    /**
     * 支持热成像系统放大、缩小
     */
    var supportZoom = false

    /**
     * 支持热成像系统增益，自动与高灵敏转换
     */
    var supportGainMode = false

    /**
     * 热成像分辨率能力，不具备测温描述能力时，该属性无意义
     */
    var resolution = Resolution(640, 512)

    /**
     * 最大放大倍率
     */
    var maxZoomRate = 4f

    /**
     * Defaults mirror the class: every support flag is false, resolution is Resolution(640, 512)
     * and the maximum zoom rate is 4, so options that are never set keep these values.
     */
    class Builder {

        private var supportTemperatureMeasurement = false

        private var resolution = Resolution(640, 512)

        private var supportZoom = false

        private var supportGainMode = false

        private var maxZoomRate = 4f

        /**
         * The parameter name differs from the field, so no this qualifier is needed here.
         */
        fun supportTemperatureMeasurement(canSupportTemperatureMeasurement: Boolean): Builder {
            supportTemperatureMeasurement = canSupportTemperatureMeasurement
            return this
        }

        fun resolution(resolution: Resolution): Builder {
            this.resolution = resolution
            return this
        }

        fun supportZoom(supportZoom: Boolean): Builder {
            this.supportZoom = supportZoom
            return this
        }

        fun supportGainMode(supportGainMode: Boolean): Builder {
            this.supportGainMode = supportGainMode
            return this
        }

        fun maxZoomRate(maxZoomRate: Float): Builder {
            this.maxZoomRate = maxZoomRate
            return this
        }

        /**
         * Each call returns a new instance, but the builder's resolution object is assigned by
         * reference, so the builder and the result share it.
         */
        fun build(): ThermalAttributes {
            return ThermalAttributes().apply {
                this.supportTemperatureMeasurement = this@Builder.supportTemperatureMeasurement
                this.resolution = this@Builder.resolution
                this.maxZoomRate = this@Builder.maxZoomRate
                this.supportZoom = this@Builder.supportZoom
                this.supportGainMode = this@Builder.supportGainMode
            }
        }
    }

    fun supportTemperatureMeasurement(): Boolean {
        return supportTemperatureMeasurement
    }

    fun supportZoom(): Boolean {
        return supportZoom
    }

    fun supportGainMode(): Boolean {
        return supportGainMode
    }

    fun resolution(): Resolution {
        return resolution
    }

    fun maxZoomRate() = maxZoomRate

}
