package com.galsatro.uom.authentication.service

import com.galsatro.drone.cloud.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface IRIDService {
    /**
     * Headers are set per call; Retrofit sends each map value via toString().
     */
    @POST("ridData")
    fun ridData(@HeaderMap headers: Map<String, Any>, @Body data: ByteArray): Observable<BaseResponse<Any>>

}
