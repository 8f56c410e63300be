/*
 * Pairs an RC channel with its mapped action; the defaults are a custom action on an unknown
 * channel.
 */
package com.galsatro.uxsdk.bean

import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel

class SBUSChannelConfigBean(
    var action: ChannelMappingAction = ChannelMappingAction.CUSTOM_ACTION,
    var channel: RCChannel = RCChannel.UNKNOWN
)
