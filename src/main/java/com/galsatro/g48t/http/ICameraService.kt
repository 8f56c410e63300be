/*
 * Declares the camera's HTTP endpoints for Retrofit. Each endpoint is a POST that returns an
 * RxJava3 Observable of a BaseResponse with an untyped payload. Calls that take parameters send a
 * BaseRequest whose req holds a map of names to integers, and LinkedHashMap keeps those entries in
 * insertion order when they are serialised. getAllVersion, range and temp send no body.
 */
package com.galsatro.g48t.http

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ICameraService {

    /**
     * Each path is relative to the base URL that RetrofitClient sets.
     */
    @POST("camera/photo/control")
    fun photoControl(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/motor/GetAllVersion")
    fun getAllVersion(): Observable<BaseResponse<Any?>>

    @POST("camera/video/control")
    fun videoControl(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/laser/range")
    fun range(): Observable<BaseResponse<Any?>>

    @POST("camera/format/FormatTFCard")
    fun formatTFCard(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/URL/Publish")
    fun publish(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>


    @POST("camera/relay/relayzoom")
    fun relayZoom(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/video/VideoDefine")
    fun videoDefine(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/ir/Parameters")
    fun irParameters(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/ir/tempmode")
    fun setTempMode(@Body req: BaseRequest<LinkedHashMap<String, Int>>): Observable<BaseResponse<Any?>>

    @POST("camera/ir/temp")
    fun temp( ): Observable<BaseResponse<Any?>>
}
