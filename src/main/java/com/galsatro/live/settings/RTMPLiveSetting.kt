/*
 * Holds the target URL for an RTMP live stream, and its liveType always reports RTMP. The nested
 * Builder collects the URL and passes it to the constructor; if setUrl is never called, the URL is
 * empty.
 */
package com.galsatro.live.settings

import com.galsatro.live.enmus.LiveStreamType

class RTMPLiveSetting(val url: String) : ILiveSetting {

    override val liveType: LiveStreamType
        get() = LiveStreamType.RTMP

    class Builder {
        private var url: String = ""
        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun build(): RTMPLiveSetting {
            return RTMPLiveSetting(url)
        }
    }
}
