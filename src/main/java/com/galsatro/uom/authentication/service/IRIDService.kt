package com.galsatro.uom.authentication.service

import com.galsatro.drone.cloud.bean.BaseResponse
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface IRIDService {
    /**
     * Headers are set per call; Retrofit sends each map value via toString(), and accepts the map
     * only with its wildcard suppressed. A RequestBody skips the Gson converter, so the packed
     * record's bytes go out unchanged, as the sign header covers them.
     */
    @POST("ridData")
    fun ridData(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body data: RequestBody): Observable<BaseResponse<Any>>

}
