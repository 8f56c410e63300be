// Stand-in for the MvvmLazy library's logging interceptor (not served by any registry), written from this
// project's caller (g48t RetrofitClient): an OkHttp interceptor that adds the given headers and logs each
// call's request line and response code to logcat.
package com.calvafen.mvvmlazy.http.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

enum class Level { NONE, BASIC }

class LoggingInterceptor private constructor(private val b: Builder) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply { b.headers.forEach { (n, v) -> addHeader(n, v) } }.build()
        val log = b.loggable && b.level != Level.NONE
        if (log) Log.println(b.priority, b.requestTag, "--> ${request.method} ${request.url}")
        val started = System.nanoTime()
        val response = chain.proceed(request)
        if (log) {
            val ms = (System.nanoTime() - started) / 1_000_000
            Log.println(b.priority, b.responseTag, "<-- ${response.code} ${request.url} (${ms}ms)")
        }
        return response
    }

    class Builder {
        internal var loggable = false
        internal var level = Level.BASIC
        internal var priority = Log.INFO
        internal var requestTag = "Request"
        internal var responseTag = "Response"
        internal val headers = mutableListOf<Pair<String, String>>()

        fun loggable(on: Boolean) = apply { loggable = on }
        fun setLevel(level: Level) = apply { this.level = level }

        /** The logcat priority, e.g. 4 = Log.INFO. */
        fun log(priority: Int) = apply { this.priority = priority }
        fun request(tag: String) = apply { requestTag = tag }
        fun response(tag: String) = apply { responseTag = tag }
        fun addHeader(name: String, value: String) = apply { headers += name to value }
        fun build() = LoggingInterceptor(this)
    }
}
