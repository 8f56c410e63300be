package com.galsatro.drone.rtk

import com.galsatro.drone.error.HEQError

/** Reported when the network to the caster is unreachable. */
class RTKHostError(override var message: String = "RTK host error", override var code: Int = 8000) : HEQError

/** Reported when the caster's host name has no address. */
class RTKNetworkError(override var message: String = "RTK network error", override var code: Int = 8002) : HEQError

/** Reported when the settings are missing or the caster refuses them. */
class RTKSettingError(override var message: String = "RTK setting error", override var code: Int = 8001) : HEQError
