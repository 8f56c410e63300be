/*
 * Gives callers one lazily made singleton that turns service interfaces into Retrofit proxies for
 * the registration server, with Gson conversion and RxJava3 return types. The base address is read
 * once, when the singleton is constructed, so a URL stored after that is not used for the life of
 * the instance. Requests go through an OkHttp client with 8-second timeouts and a logging
 * interceptor. The client and Retrofit are built on the first create call.
 */
package com.galsatro.uom.authentication

import com.calvafen.base.mmkv.MMKVClient
import com.galsatro.uom.interceptor.logging.Level
import com.galsatro.uom.interceptor.logging.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class UOMRegisterRetrofitClient {

    // The registration server's address may be set under UOM_REGISTER_URL (read when the client is first made).
    private val UOMRegisterBaseUri: String = MMKVClient.decodeString("UOM_REGISTER_URL") ?: "https://uom.caac.gov.cn/api/uom-uavreg/eqgb/openapi/"

    private val retrofit :Retrofit by lazy{
        val builder = Retrofit.Builder()
        builder.baseUrl(UOMRegisterBaseUri)
        builder.client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        builder.build()
    }

    private val client : OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(8000L, TimeUnit.MILLISECONDS)
            .writeTimeout(8000L, TimeUnit.MILLISECONDS)
            .readTimeout(8000L, TimeUnit.MILLISECONDS)


        // The interceptor logs at BASIC level, tagged Request and Response, and is given a fixed
        // log-header entry.
        val loggingInterceptor = LoggingInterceptor.Builder()
            .loggable(true)
            .setLevel(Level.BASIC)
            .log(4)
            .request("Request")
            .response("Response")
            .addHeader("log-header", "I am the log request header.")
            .build()
        // The interceptor is added to the builder after the timeouts, and the result is the
        // finished client.
        builder.addInterceptor(loggingInterceptor).build()
    }

    /**
     * A null interface throws a RuntimeException before the lazy Retrofit is built.
     */
    fun <T> create(service: Class<T>?): T {
        if (service == null){
            throw RuntimeException("Api service is null!")
        }
        return retrofit!!.create(service)
    }

    companion object{
        private val manager : UOMRegisterRetrofitClient by lazy{
            UOMRegisterRetrofitClient()
        }

        fun getInstance():UOMRegisterRetrofitClient{
            return manager
        }
    }
}
