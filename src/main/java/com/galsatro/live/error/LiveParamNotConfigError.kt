package com.galsatro.live.error

import com.galsatro.drone.error.HEQError

/**
 * Function:
 *   直播参数未配置异常
 */
class LiveParamNotConfigError(override var message: String = "LiveParamNotConfigError", override var code: Int = 1): HEQError
