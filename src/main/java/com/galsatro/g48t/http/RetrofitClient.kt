/*
 * Builds one shared Retrofit instance for the camera API and creates service implementations from
 * it. The companion's lazy manager holds the single RetrofitClient. Its retrofit and client fields
 * are lazy as well, so nothing is built until the first create call. Responses are parsed with
 * Gson, and calls are returned as RxJava3 types.
 */
package com.galsatro.g48t.http

import com.galsatro.uom.interceptor.logging.Level
import com.galsatro.uom.interceptor.logging.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    private val retrofit: Retrofit by lazy {
        //设置json转换器
        val builder = Retrofit.Builder()
        builder.baseUrl("http://192.168.144.64:8080/")
        // Reading client here runs its lazy initialiser, which is why it can be declared below
        // retrofit.
        builder.client(client)
            .addConverterFactory(GsonConverterFactory.create()) //增加返回值为Gson的支持
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        builder.build()
    }

    private val client: OkHttpClient by lazy {
                //设置超时
                val builder = OkHttpClient.Builder()
                    .connectTimeout(8000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(8000L, TimeUnit.MILLISECONDS)
                    .readTimeout(8000L, TimeUnit.MILLISECONDS)
                /**
                 * 设置打印日志信息
                 * 添加打印拦截器
                 */
                val loggingInterceptor: LoggingInterceptor = LoggingInterceptor.Builder()
                    .loggable(true) //是否输出日志
                    .setLevel(Level.BASIC) //设置日志输出基本样式。
                    .log(4) //log挂在哪个平台上
                    .request("Request") //request的tag
                    .response("Response") //response的tag
                    .addHeader("log-header", "I am the log request header.") //添加打印头
                    .build()
                // Every request and response passes through the logging interceptor, and connect,
                // write and read each time out after 8000 ms.
                val okHttpClient = builder.addInterceptor(loggingInterceptor).build()
        okHttpClient
    }

    fun <T> create(service: Class<T>?): T {
        if (service == null) {
            // A null class fails here with a clear message before it reaches Retrofit.
            throw RuntimeException("Api service is null!")
        }
        return retrofit.create(service)
    }

    companion object {
        private val manager: RetrofitClient by lazy {
            RetrofitClient()
        }

        fun getInstance(): RetrofitClient {
            return manager
        }
    }

}
