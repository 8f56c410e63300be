/*
 * Declares three Retrofit POST calls, resolved against the base address of whichever client
 * creates the service: checking registration status, cancelling registration, and reporting an
 * active state. Each request object is sent as a JSON body, and each reply is parsed into a
 * BaseResponse wrapper. Each call returns an RxJava3 Observable, which sends the request only when
 * subscribed.
 */
package com.galsatro.uom.authentication.service

import com.galsatro.drone.cloud.bean.BaseResponse
import com.galsatro.uom.authentication.bean.QueryRegistrationStatusRequest
import com.galsatro.uom.authentication.bean.RegistrationStatusBody
import com.galsatro.uom.authentication.bean.UnregisterRequest
import com.galsatro.uom.authentication.bean.UpdateRegistrationStatusBody
import com.galsatro.uom.authentication.bean.UpdateRegistrationStatusRequest
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface IAuthenticationService {

    @POST("verifyRegisterFactory")
    fun queryRegistrationStatus(@Body queryRegistrationStatusRequest: QueryRegistrationStatusRequest): Observable<BaseResponse<RegistrationStatusBody>>

    /**
     * Cancelling parses its reply into the same RegistrationStatusBody type as the status query.
     */
    @POST("cancelRegisterFactory")
    fun unregister(@Body unregisterRequest: UnregisterRequest): Observable<BaseResponse<RegistrationStatusBody>>

    @POST("reportActiveStateFactory")
    fun updateRegistrationStatus(@Body updateRegistrationStatusRequest: UpdateRegistrationStatusRequest): Observable<BaseResponse<UpdateRegistrationStatusBody>>


}
