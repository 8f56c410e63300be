/*
 * Holds the target URL for pushing a stream over RTSP, and its liveType always reports
 * RTSP_PUSHER. The nested Builder starts with an empty URL and passes whatever setUrl stored to
 * the constructor.
 */
package com.galsatro.live.settings

import com.galsatro.live.enmus.LiveStreamType

class RTSPPusherSetting(val url: String): ILiveSetting {

    override val liveType: LiveStreamType
        get() = LiveStreamType.RTSP_PUSHER

    class Builder {
        private var url: String = ""
        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun build(): RTSPPusherSetting {
            return RTSPPusherSetting(url)
        }
    }
}
