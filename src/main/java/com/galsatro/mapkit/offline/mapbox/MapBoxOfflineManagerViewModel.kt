/*
 * Exposes the region list of the MapBoxOfflineManager singleton as LiveData and wraps its delete,
 * pause and resume streams in Boolean callbacks. getOfflineMap loads the list, and a successful
 * delete triggers it again. Results go out through postValue, so the streams may deliver them on
 * any thread.
 */
package com.galsatro.mapkit.offline.mapbox

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galsatro.mapkit.MapKitInit
import com.mapbox.mapboxsdk.offline.OfflineManager

import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList

class MapBoxOfflineManagerViewModel : ViewModel() {

    /**
     * Starts as an empty list, so observers see a non-null value before the first load.
     */
    private val mapBoxOfflineBeanData = MutableLiveData<MutableList<MapBoxOfflineBean>>(ArrayList())

    private var offlineManager: OfflineManager = OfflineManager.getInstance(MapKitInit.application)

    private var getOfflineMapDisposable: Disposable? = null

    fun getMapBoxOfflineBeanData() = mapBoxOfflineBeanData


    fun getOfflineMap() {
        // The previous load is disposed first, so only the latest call posts a list.
        getOfflineMapDisposable?.dispose()
        getOfflineMapDisposable = MapBoxOfflineManager.getInstance()
            .getOfflineMap()
            .doOnError {
                // Only an error with exactly this message posts an empty list; any other error
                // just passes through doOnError.
                if (it.message == "offlineRegions is null") {
                    getMapBoxOfflineBeanData().postValue(ArrayList<MapBoxOfflineBean>())
                }
            }
            .subscribe {
                getMapBoxOfflineBeanData().postValue(it)
            }

    }

    /**
     * On success the list is reloaded before result(true) runs; on failure only result(false) is
     * called.
     */
    fun delete(name: String, result: (Boolean) -> Unit) {
        Log.e("TAG", "delete: ")
        MapBoxOfflineManager.getInstance()
            .delete(name)
            .doOnError {
                it.printStackTrace()
            }
            .subscribe({
                getOfflineMap()
                Log.e("TAG", " subscribe delete: ")
                result(true)
            }, {
                result(false)
            })

    }

    fun pause(name: String, result: (Boolean) -> Unit) {
        Log.e("TAG", "pause: ")
        MapBoxOfflineManager.getInstance()
            .pause(name)
            .doOnError {
                it.printStackTrace()
            }.doOnComplete {
                result(true)
            }.subscribe {
                result(true)
            }

    }

    fun resume(name: String, result: (Boolean) -> Unit) {
        Log.e("TAG", "resume: ")
        MapBoxOfflineManager.getInstance()
            .resume(name)
            .doOnError {
                it.printStackTrace()
            }
            .subscribe {
                result(true)
            }

    }

    fun destroy() {
        MapBoxOfflineManager.getInstance().destroy()
    }
}
