/*
 * Describes a local RTSP server by the port it serves on and the credentials it uses. Its liveType
 * always reports RTSP_SERVER. The nested Builder lets callers set only the values they need. Each
 * setter returns the same Builder so calls can be chained, and build copies the current values
 * into a new setting.
 */
package com.galsatro.live.settings

import com.galsatro.live.enmus.LiveStreamType

class RTSPServerSetting(val port: Int,
                        val username: String,
                        val password: String) : ILiveSetting {

    override val liveType: LiveStreamType
        get() = LiveStreamType.RTSP_SERVER

    class Builder {
        /**
         * Unless setPort is called, the port is 8554; the username and password stay empty unless
         * set.
         */
        private var port: Int = 8554
        private var username: String = ""
        private var password: String = ""
        fun setPort(port: Int): Builder {
            this.port = port
            return this
        }

        fun setUsername(username: String): Builder {
            this.username = username
            return this
        }

        fun setPassword(password: String): Builder {
            this.password = password
            return this
        }

        fun build(): RTSPServerSetting {
            return RTSPServerSetting(port, username, password)
        }
    }
}
