/*
 * Describes a camera's zoom, photo and video capabilities. The fields are private with getters
 * only, so values can be set only through the nested Builder. Builder keeps its own copy of every
 * field with the same defaults. build() copies each field into a fresh instance, so one builder
 * can produce several attribute objects.
 */
package com.galsatro.drone.camera

// 相机控制属性
class CameraControlAttributes {

    // 是否支持变焦
    private var zoom = false

    // 最大光学变焦
    private var maxOpticalZoomRate = 1F;

    // 最大数字变焦
    private var maxDigitalZoomRate = 1F;

    // 最大红外变焦
    private var maxIRZoomRate = 1F;

    // 是否支持视频录制
    private var video = false;

    // 是否支持拍摄照片
    private var photo = false;

    // 变焦档位
    private var zoomGear = intArrayOf(1);



    fun supportZoom(): Boolean = zoom

    fun maxOpticalZoomRate(): Float = maxOpticalZoomRate

    fun maxDigitalZoomRate(): Float = maxDigitalZoomRate

    fun supportRecordVideo(): Boolean = video

    fun supportTakePhoto(): Boolean = photo

    /**
     * Returns the stored array itself, so a caller that writes into it changes this object's gear
     * list.
     */
    fun zoomGear(): IntArray = zoomGear

    class Builder {
        private var zoom = false

        private var maxOpticalZoomRate = 1F

        private var maxDigitalZoomRate = 1F

        private var maxIRZoomRate = 1F

        private var video = false

        private var photo = false

        private var zoomGear = intArrayOf(1)

        fun supportZoom(support: Boolean): Builder {
            zoom = support
            return this
        }

        fun maxOpticalZoomRate(rate: Float): Builder {
            maxOpticalZoomRate = rate
            return this
        }

        fun maxDigitalZoomRate(rate: Float): Builder {
            maxDigitalZoomRate = rate
            return this
        }

        fun maxIRZoomRate(rate: Float): Builder {
            maxIRZoomRate = rate
            return this
        }

        fun supportRecordVideo(support: Boolean): Builder {
            video = support
            return this
        }

        fun supportTakePhoto(support: Boolean): Builder {
            photo = support
            return this
        }

        /**
         * Keeps the given array by reference. build() passes that same reference on, so later
         * writes to the array also reach objects already built.
         */
        fun zoomGear(gear: IntArray): Builder {
            zoomGear = gear
            return this
        }

        /**
         * May be called repeatedly. Each call yields a new instance holding the builder's values
         * at that moment.
         */
        fun build(): CameraControlAttributes {
            val attributes = CameraControlAttributes()
            attributes.zoom = zoom
            attributes.maxOpticalZoomRate = maxOpticalZoomRate
            attributes.maxDigitalZoomRate = maxDigitalZoomRate
            attributes.maxIRZoomRate = maxIRZoomRate
            attributes.video = video
            attributes.photo = photo
            attributes.zoomGear = zoomGear
            return attributes
        }
    }
}
