/*
 * Wraps a server reply of code, message and payload and exposes them through the BaseResponse
 * accessors.
 */
package com.calvafen.base.entity

import com.calvafen.mvvmlazy.http.BaseResponse

/**
 * @Description 数据返回类，需要继承基类BaseResponse
 */
data class ApiResponse<out T>(
    val code: Int,
    val msg: String,
    val data: T
) : BaseResponse<T>() {
    override fun isSuccess(): Boolean {
        // Only a code of exactly 200 counts as success; any other code is a failure.
        return code == 200
    }

    override fun getResponseCode(): Int {
        return code
    }

    override fun getResponseData(): T {
        return data
    }

    override fun getResponseMsg(): String {
        return msg
    }
}
