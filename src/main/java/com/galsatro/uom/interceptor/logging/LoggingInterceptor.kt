package com.galsatro.uom.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds the configured headers to each request and, when loggable, writes
 * the request line and the answer's status to logcat at the configured priority.
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            builder.headers.forEach { (name, value) -> addHeader(name, value) }
        }.build()
        if (!builder.loggable) return chain.proceed(request)
        Log.println(builder.priority, builder.requestTag, "--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        Log.println(builder.priority, builder.responseTag, "<-- ${response.code} ${request.url} (${ms} ms)")
        return response
    }

    class Builder {
        internal var loggable = false
        internal var level = Level.BASIC
        internal var priority = Log.INFO
        internal var requestTag = "Request"
        internal var responseTag = "Response"
        internal val headers = mutableListOf<Pair<String, String>>()

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }

        fun setLevel(level: Level) = apply { this.level = level }

        /** Log priority, as android.util.Log's constants (4 = INFO). */
        fun log(priority: Int) = apply { this.priority = priority }

        fun request(tag: String) = apply { requestTag = tag }

        fun response(tag: String) = apply { responseTag = tag }

        fun addHeader(name: String, value: String) = apply { headers.add(name to value) }

        fun build() = LoggingInterceptor(this)
    }
}
