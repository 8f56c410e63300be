/*
 * Keeps the aircraft's real-name registration state, queries and updates it on a remote service
 * through Retrofit and RxJava, and pushes changes to listeners. Both network methods build a JSON
 * map keyed by the flight controller serial, encrypt it with SM4Util under KEY, and send it with
 * PRODUCT_ID as the request id. updateRealNameRegistrationStateFromUOM chains a query into an
 * update, caches the state and notifies listeners; requestRealNameStateFromUOM only queries. Each
 * method holds its own Disposable, so a new call cancels the previous chain of its kind.
 */
package com.galsatro.uom

import android.util.Log
import com.google.gson.Gson
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.CommonError
import com.galsatro.drone.error.HEQError
import com.galsatro.uom.authentication.UOMRegisterRetrofitClient
import com.galsatro.uom.authentication.bean.QueryRegistrationStatusRequest
import com.galsatro.uom.authentication.bean.UpdateRegistrationStatusRequest
import com.galsatro.uom.authentication.service.IAuthenticationService
import com.galsatro.uom.bean.UASRemoteIDStatus
import com.galsatro.uom.enums.AreaStrategy
import com.galsatro.uom.enums.RealNameRegistrationState
import com.galsatro.uom.listener.IRealNameRegistrationStatusListener
import com.galsatro.uom.listener.UASRemoteIDStatusListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class UASRemoteIDManager : IUASRemoteIDManager{
    /**
     * getUASRemoteIDStatus returns this as is, and new status listeners receive it right away when
     * it is non-null.
     */
    private var currentUASRemoteIDStatus: UASRemoteIDStatus? = null
    private var updateRealNameRegistrationStateFromUOMDisposable: Disposable? = null
    private var requestRealNameStateFromUOMDisposable: Disposable? = null

    val PRODUCT_ID = "YOUR_PRODUCT_ID"
    val KEY = "YOUR_SM4_KEY"

    private var currentStrategy: AreaStrategy = AreaStrategy.CHINA_STRATEGY

    override fun getUASRemoteIDStatus(): UASRemoteIDStatus? {
        return currentUASRemoteIDStatus
    }

    /**
     * Stays null until updateRealNameRegistrationStateFromUOM gets a 200 reply;
     * requestRealNameStateFromUOM never writes it.
     */
    private var currentRegistrationState: RealNameRegistrationState? = null

    private val uasRemoteIDStatusListenerList: ArrayList<UASRemoteIDStatusListener> =
        ArrayList()

    /**
     * A listener already in the list is ignored, so it is never notified twice per update; a new
     * one at once receives the current status if one is held.
     */
    override fun addUASRemoteIDStatusListener(listener: UASRemoteIDStatusListener) {
        if (uasRemoteIDStatusListenerList.contains(listener)) {
            return
        }
        uasRemoteIDStatusListenerList.add(listener)
        if (currentUASRemoteIDStatus != null) {
            listener.onUpdate(currentUASRemoteIDStatus!!)
        }
    }

    override fun removeUASRemoteIDStatusListener(listener: UASRemoteIDStatusListener) {
        uasRemoteIDStatusListenerList.remove(listener)
    }

    override fun clearUASRemoteIDStatusListener() {
        uasRemoteIDStatusListenerList.clear()
    }

    val registrationStatusListenerList: ArrayList<IRealNameRegistrationStatusListener> =
        ArrayList()

    /**
     * Same rule as the status listeners: duplicates are ignored, and a new listener gets
     * currentRegistrationState at once when it is known.
     */
    override fun addRealNameRegistrationStatusListener(listener: IRealNameRegistrationStatusListener) {
        if (registrationStatusListenerList.contains(listener)) {
            return
        }
        registrationStatusListenerList.add(listener)
        if (currentRegistrationState != null) {
            listener.onUpdate(currentRegistrationState!!)
        }
    }

    override fun removeRealNameRegistrationStatusListener(listener: IRealNameRegistrationStatusListener) {
        registrationStatusListenerList.remove(listener)
    }

    override fun clearRealNameRegistrationStatusListener() {
        registrationStatusListenerList.clear()
    }

    /**
     * 获取飞行器实名注册信息
     */
    override fun updateRealNameRegistrationStateFromUOM(callback: CompletionCallback<HEQError>) {
        // Cancelling the previous chain means an earlier caller's callback may never fire once a
        // new call starts.
        updateRealNameRegistrationStateFromUOMDisposable?.dispose()
        // The serial is read once and reused for both the query and the update request.
        val chip_sn = HEQSDKManager.getInstance().flightController.flightData.settingParam.fcsn
            val request = QueryRegistrationStatusRequest()

        // LinkedHashMap keeps insertion order, so Gson writes the fields in the order they are
        // put.
        val data = LinkedHashMap<String, String>()
        data.put("UPIC_MSN", chip_sn.toString())

        val jsonStr = Gson().toJson(data)
                Log.e("TAG", "updateRealNameRegistrationStateFromUOM: ${jsonStr}", )
                request.id = PRODUCT_ID
                // Hyphens are stripped from KEY before it is passed to SM4Util, and the encrypted
                // JSON becomes the request body.
                request.body = SM4Util.encryptStreamNew(jsonStr, KEY.replace("-", ""))
        updateRealNameRegistrationStateFromUOMDisposable = authenticationService.queryRegistrationStatus(request)
            .concatMap {
                // onNext
                val value = it?.body?.value
                // Body value "0" maps to VAILD_AUTH, "3" to CANCELLED, and anything else,
                // including a missing body, to NOT_AUTH; for example "1" gives NOT_AUTH.
                val newState = when(value){
                    "0" -> {
                        RealNameRegistrationState.VAILD_AUTH
                    } "3" -> {
                        RealNameRegistrationState.CANCELLED
                    } else -> {
                        RealNameRegistrationState.NOT_AUTH}
                }
                // On a non-200 reply the callback is told here and the chain fails with the
                // sentinel message, which the error handler below recognizes so the callback is
                // not called a second time; the state computed above is then discarded.
                if (it?.code != 200){
                    callback.onError(CommonError())
                    return@concatMap Observable.error(Throwable("请求失败"))
                }
                // The cache and listeners are updated only after the code check, so a failed reply
                // never reaches them.
                this.currentRegistrationState = newState
                this.registrationStatusListenerList.forEach {
                    it.onUpdate(newState)
                }
                return@concatMap Observable.just(newState)
            }
        .concatMap { Observable.just(0) }
        .concatMap {
                val request = UpdateRegistrationStatusRequest()

                val data = LinkedHashMap<String, String>()
                data.put("UPIC_MSN", chip_sn.toString())
                // The update always sends STATE "1" for this serial.
                data.put("STATE", "1")

                val jsonStr = Gson().toJson(data)
                Log.e("TAG", "updateRegistrationStatusRequest: ${jsonStr}", )
                request.id = PRODUCT_ID
                request.body = SM4Util.encryptStreamNew(jsonStr, KEY.replace("-", ""))
                return@concatMap authenticationService.updateRegistrationStatus(request)
            }.concatMap {
                // The update reply's body value is read but not used; any emitted item counts as
                // success below.
                val value = it?.body?.value ?: ""
                return@concatMap  Observable.just(value)
            }
        .subscribe({
                // Success is reported by passing null to onError.
                callback.onError(null)
            }, {
                // Errors other than the sentinel, such as a network failure in either request,
                // reach the callback here.
                if (it.message != "请求失败") {
                    callback.onError(CommonError())
                }
            })
    }

    override fun requestRealNameStateFromUOM(callback: CompletionResultCallback<RealNameRegistrationState, HEQError>) {
        requestRealNameStateFromUOMDisposable?.dispose()
        val chip_sn = HEQSDKManager.getInstance().flightController.flightData.settingParam.fcsn
        val request = QueryRegistrationStatusRequest()

        val data = LinkedHashMap<String, String>()
        data.put("UPIC_MSN", chip_sn.toString())

        val jsonStr = Gson().toJson(data)
        Log.e("TAG", "updateRealNameRegistrationStateFromUOM: ${jsonStr}", )
        request.id = PRODUCT_ID
        request.body = SM4Util.encryptStreamNew(jsonStr, KEY.replace("-", ""))
        requestRealNameStateFromUOMDisposable = authenticationService.queryRegistrationStatus(request)
            .concatMap {
                // onNext
                val value = it?.body?.value
                Log.e("TAG", "requestRealNameStateFromUOM: ${value}", )
                // Same value-to-state mapping as the update method, but the reply code is not
                // checked and neither the cache nor the listeners are touched.
                val newState = when(value){
                    "0" -> {
                        RealNameRegistrationState.VAILD_AUTH
                    } "3" -> {
                        RealNameRegistrationState.CANCELLED
                    } else -> {
                        RealNameRegistrationState.NOT_AUTH}
                }
                return@concatMap Observable.just(newState)
            }.concatMap {
                return@concatMap Observable.just(it)
            }.subscribeOn(Schedulers.io()) // the HTTP call must not run on the caller's (main) thread
            .doOnError {
                // The callback learns of the error here; the empty error consumer below only keeps
                // the failure from going unhandled.
                callback.onError(CommonError())
            }
            .subscribe({
                // Delivers the state with a null error.
                callback.onData(it, null)
            }, {})

    }

    override fun setUASRemoteIDAreaStrategy(areaStrategy: AreaStrategy) {

    }

    /**
     * Created once per manager from the shared Retrofit client; although declared after the
     * methods, it is initialized during construction, before any method can use it.
     */
    val authenticationService = UOMRegisterRetrofitClient.getInstance()
        .create<IAuthenticationService>(IAuthenticationService::class.java)

    companion object{
        // Built on the first getInstance call under the lazy delegate's default synchronized mode,
        // so every caller shares one manager.
        private val manager: UASRemoteIDManager by lazy { UASRemoteIDManager() }
        fun getInstance(): UASRemoteIDManager {
            return manager
        }
    }
}
