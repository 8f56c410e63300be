/*
 * Settings for recording a stream in its original format, always reporting the ORIGINAL type. The
 * nested Builder gathers the path and video MIME type, starting from an empty path and H264.
 * build() passes the MIME type to the constructor and then assigns the path, which only this class
 * can set.
 */
package com.galsatro.record.settings

import com.galsatro.drone.camera.enums.VideoMimeType
import com.galsatro.record.enums.RecordStreamType

class OriginalRecordSettings(val videoMimeType: VideoMimeType) : IRecordSetting {
    override val liveType: RecordStreamType
        get() = RecordStreamType.ORIGINAL

    /**
     * Not set by the constructor, so reading it on an instance not made by build() throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var path: String
        private set


    class Builder {
        private var path: String = ""

        private var videoMimeType: VideoMimeType = VideoMimeType.H264

        fun setPath(path: String): Builder {
            this.path = path
            return this
        }

        fun setVideoMimeType(videoMimeType: VideoMimeType): Builder {
            this.videoMimeType = videoMimeType
            return this
        }

        fun build(): OriginalRecordSettings {
            val settings = OriginalRecordSettings(videoMimeType)
            settings.path = path
            return settings
        }


    }

}
