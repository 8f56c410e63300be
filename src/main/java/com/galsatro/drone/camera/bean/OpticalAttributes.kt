/*
 * Describes which visible-light camera settings can be switched: exposure compensation, ISO, white
 * balance and shutter. The flags are private and start false. They are set only through
 * Builder.build, which copies the builder's current values onto a new instance, and they are read
 * back through the no-argument getter functions.
 */
package com.galsatro.drone.camera.bean

/**
 * 可见光属性
 */
class OpticalAttributes {

    /**
     * 切换曝光补值
     */
    private var supportEV = false

    /**
     * 切换感光度补值
     */
    private var supportISO = false

    /**
     * 切换白平衡
     */
    private var supportWhiteBalance = false

    /**
     * 切换快门
     */
    private var supportShutter = false

    /**
     * Fluent builder: each setter returns the same builder so calls can be chained, and any flag
     * that is never set stays false.
     */
    class Builder {

        private var supportEV = false

        private var supportISO = false

        private var supportWhiteBalance = false

        private var supportShutter = false

        fun supportEV(supportEV: Boolean): Builder {
            this.supportEV = supportEV
            return this
        }

        fun supportISO(supportISO: Boolean): Builder {
            this.supportISO = supportISO
            return this
        }

        fun supportWhiteBalance(supportWhiteBalance: Boolean): Builder {
            this.supportWhiteBalance = supportWhiteBalance
            return this
        }

        fun supportShutter(supportShutter: Boolean): Builder {
            this.supportShutter = supportShutter
            return this
        }

        /**
         * Can be called more than once; each call yields a separate instance holding the flags as
         * they are at that moment.
         */
        fun build(): OpticalAttributes {
            return OpticalAttributes().apply {
                this.supportEV = this@Builder.supportEV
                this.supportISO = this@Builder.supportISO
                this.supportWhiteBalance = this@Builder.supportWhiteBalance
                this.supportShutter = this@Builder.supportShutter
            }
        }
    }

    fun supportEV() = supportEV

    fun supportISO() = supportISO

    fun supportWhiteBalance() = supportWhiteBalance

    fun supportShutter() = supportShutter

}
