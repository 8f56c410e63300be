package com.galsatro.drone.cloud.bean

/**
 * JSON envelope of a server answer: a status code and the payload.
 */
class BaseResponse<T> {
    var code: Int = 200
    var body: T? = null
}
