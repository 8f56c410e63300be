package com.galsatro.g48t.http

/**
 * JSON envelope of the camera's HTTP answers (ICameraService); no caller reads its fields yet.
 */
class BaseResponse<T>
