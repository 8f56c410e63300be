// Stand-in for the MvvmLazy library's BaseResponse (not served by any registry): the members ApiResponse
// overrides.
package com.calvafen.mvvmlazy.http

abstract class BaseResponse<out T> {
    abstract fun isSuccess(): Boolean
    abstract fun getResponseCode(): Int
    abstract fun getResponseData(): T
    abstract fun getResponseMsg(): String
}
