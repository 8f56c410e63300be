/*
 * Holds a single live status, which stays UNKNOWN until assigned.
 */
package com.galsatro.drone.cloud.bean

import com.galsatro.drone.media.live.enums.LiveStatus

class LiveService {
    var liveStatus: LiveStatus = LiveStatus.UNKNOWN
}
