/*
 * Single callback that delivers LiveStatus changes to whoever registers it.
 */
package com.galsatro.live

import com.galsatro.live.enmus.LiveStatus

interface LiveCallBack {

    fun onLiveStatus(status:LiveStatus)
}
