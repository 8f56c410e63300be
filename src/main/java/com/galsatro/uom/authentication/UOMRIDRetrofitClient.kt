/*
 * Gives the program one shared Retrofit instance for the RID data service. getInstance returns a
 * lazily made singleton, and create turns a service interface into a proxy that converts bodies
 * with Gson and returns RxJava3 types. The proxy uses an OkHttp client with 8-second connect,
 * write and read timeouts. Both the client and Retrofit are built on the first create call, not
 * when the object is constructed.
 */
package com.galsatro.uom.authentication

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class UOMRIDRetrofitClient {

    private val UOMRIDBaseUri: String = "https:/uom.receive.caacic.cn/ridData/"

    private val retrofit :Retrofit by lazy{
        val builder = Retrofit.Builder()
        builder.baseUrl(UOMRIDBaseUri)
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
        builder.build()
    }

    /**
     * A null interface fails at once with a RuntimeException, before Retrofit is built.
     */
    fun <T> create(service: Class<T>?): T {
        if (service == null){
            throw RuntimeException("Api service is null!")
        }
        return retrofit!!.create(service)
    }

    companion object{
        private val manager : UOMRIDRetrofitClient by lazy{
            UOMRIDRetrofitClient()
        }

        fun getInstance():UOMRIDRetrofitClient{
            return manager
        }
    }
}
