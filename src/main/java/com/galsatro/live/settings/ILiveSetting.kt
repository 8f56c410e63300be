/*
 * Declares the common setting contract: each live setting reports its stream type.
 */
package com.galsatro.live.settings

import com.galsatro.live.enmus.LiveStreamType

interface ILiveSetting {
    val liveType: LiveStreamType
}
