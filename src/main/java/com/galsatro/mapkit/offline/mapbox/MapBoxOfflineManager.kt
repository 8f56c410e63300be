/*
 * Wraps the Mapbox offline manager so an app can download map tile regions named by their
 * metadata, report progress to registered listeners, and list, pause, resume and delete stored
 * regions. One lazily created instance is shared through the companion. download() creates a
 * region, starts it and attaches the shared observer, which turns status callbacks into
 * DOWNLOADING, PAUSE or DOWNLOADED events and keeps an active flag. getOfflineMap() fills the
 * region cache that isNamesake, delete and pause/resume search, so it must run before them.
 * Regions are matched by comparing their decoded metadata with the given name.
 */
package com.galsatro.mapkit.offline.mapbox

import android.util.Log
import com.galsatro.mapkit.MapKitInit
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionError
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class MapBoxOfflineManager {

    private val TAG = MapBoxOfflineManager::class.simpleName
    /**
     * Read only when a region definition is built, so setStyle affects later downloads, not ones
     * already created.
     */
    private var currentStyle = "mapbox://styles/mapbox/streets-v11"
    private val offlineManager = OfflineManager.getInstance(MapKitInit.application)
    /**
     * Set to true when the observer sees STATE_ACTIVE and back to false on STATE_INACTIVE;
     * isDownloading reads it.
     */
    private val currentDownloading = AtomicBoolean(false)
    /**
     * Supplies the name for every observer event; set after create, pause and resume, and cleared
     * on errors, after which events carry an empty name.
     */
    private var downloadingOfflineRegion: OfflineRegion? = null
    /**
     * Listeners are notified in the order they were added.
     */
    private val listenerList = mutableListOf<IDownloadListener>()

    companion object {

        // Built on first access through instance or getInstance, which both return this object.
        private val manager by lazy { MapBoxOfflineManager() }

        // Lets Java callers reach the property getter as instance().
        @get:JvmName("instance")
        val instance get() = manager

        fun getInstance() = manager
    }

    fun addDownloadListener(downloadListener: IDownloadListener) {
        // Skips a listener that is already equal to a registered one, so it never receives each
        // event twice.
        if (listenerList.contains(downloadListener)) {
            return
        }
        listenerList.add(downloadListener)
    }

    fun removeDownloadListener(downloadListener: IDownloadListener) {
        listenerList.remove(downloadListener)
    }

    fun setStyle(style: String) {
        currentStyle = style
    }

    /**
     * One observer is shared by every region it is attached to, and it labels events with
     * downloadingOfflineRegion rather than with the region that reported them.
     */
    private val offlineRegionObservable = object : OfflineRegion.OfflineRegionObserver {

        override fun onStatusChanged(status: OfflineRegionStatus) {
            // Each branch flips the flag only when it holds the opposite value; other download
            // states leave it unchanged.
            if (status.downloadState == OfflineRegion.STATE_ACTIVE && !currentDownloading.get()) {
                currentDownloading.compareAndSet(false, true)
            } else if (status.downloadState == OfflineRegion.STATE_INACTIVE && currentDownloading.get()) {
                currentDownloading.compareAndSet(true, false)
            }

            // A null region yields an empty byte array, so the name becomes an empty string.
            val name = String(downloadingOfflineRegion?.metadata ?: byteArrayOf())
            if (status.downloadState == OfflineRegion.STATE_ACTIVE) {
                //下载中
                listenerList.forEach {
                    // For example 250 of 1000 resources gives 25.0 and then 25; toInt truncates,
                    // so 999 of 1000 still reports 99.
                    val percentage = (status.completedResourceCount * 100.0 / status.requiredResourceCount).toInt()
                    it.onDownload(name, MapBoxOfflineDownloadStatus.DOWNLOADING, percentage)
                }
            } else if (status.downloadState == OfflineRegion.STATE_INACTIVE) {
                //下载暂停中
                listenerList.forEach {
                    val percentage = (status.completedResourceCount * 100.0 / status.requiredResourceCount).toInt()
                    // DOWNLOADED is reported only when the truncated percentage is exactly 100;
                    // any other inactive state is reported as PAUSE.
                    if (percentage == 100) {
                        //下载完成
                        it.onDownload(name, MapBoxOfflineDownloadStatus.DOWNLOADED, percentage)
                    } else {
                        it.onDownload(name, MapBoxOfflineDownloadStatus.PAUSE, percentage)
                    }
                }
            }

            // Logs the required count before the completed count.
            Log.d(TAG, "下载进度: ${status.downloadState} ${status.requiredResourceCount} / ${status.completedResourceCount}")
        }

        // Clearing the region means any later event from this observer carries an empty name until
        // another region is set.
        override fun onError(error: OfflineRegionError) {
            Log.e(TAG, "下载失败: ${error.message}")
            downloadingOfflineRegion = null
            listenerList.forEach {
                it.onError(error.message)
            }
        }

        // The limit value is not passed on; listeners receive a fixed message instead.
        override fun mapboxTileCountLimitExceeded(limit: Long) {
            downloadingOfflineRegion = null
            listenerList.forEach {
                it.onError("TileCountLimitExceeded")
            }
        }
    }

    /**
     * Builds a region covering zoom 0 through 16 at the screen's pixel density. Creation is
     * asynchronous, and the new region is not added to offlineRegionCache, so lookups by name find
     * it only after getOfflineMap runs again.
     */
    fun download(name: String, bounds: LatLngBounds) {
        // Define the offline region
        val definition = OfflineTilePyramidRegionDefinition(
            currentStyle,
            bounds,
            0.0,
            16.0,
            MapKitInit.application.resources.displayMetrics.density
        )
        // The region name is stored as the region's metadata
        val metadata: ByteArray? = name.toByteArray(Charsets.UTF_8)
        offlineManager.createOfflineRegion(
            definition,
            metadata!!,
            object : OfflineManager.CreateOfflineRegionCallback {
                // The download is started before the observer is attached, then the region is
                // recorded so events can be named.
                override fun onCreate(offlineRegion: OfflineRegion) {
                    // Start the download
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
                    // Monitor the download progress using setObserver
                    offlineRegion.setObserver(offlineRegionObservable)
                    downloadingOfflineRegion = offlineRegion
                }

                // Creation failures go to listeners with the raw message; the active flag and
                // current region are left as they were.
                override fun onError(error: String) {
                    Log.e("Offline", "创建离线区域失败: $error")
                    listenerList.forEach {
                        it.onError(error)
                    }
                }
            })
    }

    /**
     * Turns the callback-based status query into a single-item Observable that emits one bean and
     * completes, or errors.
     */
    private fun requestMapBoxOfflineBean(offlineRegion: OfflineRegion): Observable<MapBoxOfflineBean> {
        return Observable.create { emitter ->
            val bean = MapBoxOfflineBean(offlineRegion)
            bean.name = String(offlineRegion.metadata)
            offlineRegion.getStatus(object : OfflineRegion.OfflineRegionStatusCallback {

                override fun onStatus(status: OfflineRegionStatus?) {
                    if (status == null) {
                        emitter.onError(Throwable("status is null"))
                        return
                    }

                    bean.downloadProgress =
                        (status.completedResourceCount * 100.0 / status.requiredResourceCount).toInt()

                    if (status.downloadState == OfflineRegion.STATE_INACTIVE) {
                        bean.downloadStatus = MapBoxOfflineDownloadStatus.PAUSE
                    } else if (status.downloadState == OfflineRegion.STATE_ACTIVE) {
                        bean.downloadStatus = MapBoxOfflineDownloadStatus.DOWNLOADING
                    }
                    // A progress of 100 overrides the state, so a finished region reads DOWNLOADED
                    // even if it is still marked active.
                    if (bean.downloadProgress == 100) {
                        bean.downloadStatus = MapBoxOfflineDownloadStatus.DOWNLOADED
                    }
                    Log.e("TAG", "onStatus: ${bean.name}")
                    emitter.onNext(bean)
                    emitter.onComplete()
                }

                override fun onError(error: String?) {
                    emitter.onError(Throwable(error))
                }
            })
        }
    }

    private val offlineRegionCache = mutableListOf<OfflineRegion>()

    fun isNamesake(name: String): Boolean {
        return offlineRegionCache.firstOrNull {
            name == String(it.metadata)
        } != null
    }

    fun isDownloading(): Boolean {
        return currentDownloading.get()
    }

    /**
     * Lists all regions, caches them, then fetches each status one at a time in order. Beans pile
     * up in a shared list, and only the emission whose count equals the cache size passes, so the
     * subscriber gets a single complete list. With no stored regions, the stream errors instead of
     * emitting an empty list.
     */
    fun getOfflineMap(): Observable<MutableList<MapBoxOfflineBean>> {
        val mapBoxOfflineBeans = mutableListOf<MapBoxOfflineBean>()
        return Observable.create<Array<OfflineRegion>> { emitter ->
            offlineManager.listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
                override fun onList(offlineRegions: Array<OfflineRegion>?) {
                    if (offlineRegions == null || offlineRegions.size == 0) {
                        emitter.onError(Throwable("offlineRegions is null"))
                        return
                    }
                    emitter.onNext(offlineRegions)
                    emitter.onComplete()
                }

                override fun onError(error: String) {
                    emitter.onError(Throwable(error))
                }
            })
        }.concatMap { offlineRegions ->
            offlineRegionCache.clear()
            offlineRegionCache.addAll(offlineRegions)
            // For example, with 3 regions this emits 0, 1, 2, each mapped to its cached region.
            Observable.range(0, offlineRegionCache.size)
        }.concatMap {
            requestMapBoxOfflineBean(offlineRegionCache[it])
        }.concatMap {
            mapBoxOfflineBeans.add(it)
            // Emits the running count, 1, 2, 3 for three regions.
            Observable.just(mapBoxOfflineBeans.size)
        }.filter {
            // Only the final count, 3 in that example, reaches the next step.
            it == offlineRegionCache.size
        }.concatMap {
            Observable.just(mapBoxOfflineBeans)
        }.observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Looks the name up in the cache; an unknown name completes without error, and a successful
     * delete also removes the region from the cache.
     */
    fun delete(name: String): Completable {
        return Completable.create {
            val offlineRegion = offlineRegionCache.firstOrNull { name == String(it.metadata) }
            Log.e(TAG, "delete:  $offlineRegion")
            if (offlineRegion == null) {
                it.onComplete()
                return@create
            }
            offlineRegion.delete(object : OfflineRegion.OfflineRegionDeleteCallback {
                override fun onDelete() {
                    offlineRegionCache.remove(offlineRegion)
                    it.onComplete()
                }

                override fun onError(error: String?) {
                    it.onError(Throwable(error))
                }

            })
            // Runs right after the delete is requested, before its callback fires.
            Log.e(TAG, "delete: ")
        }.observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The status query starts as soon as pause is called, not on subscription, and the returned
     * Completable always completes whatever that query finds. Query errors, unknown names and
     * finished regions are ignored.
     */
    fun pause(name: String): Completable {
        val offlineRegion = offlineRegionCache.firstOrNull { name == String(it.metadata) }
        offlineRegion?.getStatus(object : OfflineRegion.OfflineRegionStatusCallback {
            override fun onError(error: String?) {

            }

            override fun onStatus(status: OfflineRegionStatus?) {
                if (status?.isComplete == true) {
                    return
                }
                if (status?.downloadState == OfflineRegion.STATE_ACTIVE) {
                    offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE)
                    // Reattaching the observer and recording the region lets the coming inactive
                    // status reach listeners as a PAUSE event with this name.
                    offlineRegion.setObserver(offlineRegionObservable)
                    downloadingOfflineRegion = offlineRegion
                }
            }
        })

        return Completable.create {
            it.onComplete()
        }.observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Mirrors pause: acts immediately, skips finished regions, only reactivates inactive ones, and
     * always returns a completing Completable.
     */
    fun resume(name: String): Completable {
        val offlineRegion = offlineRegionCache.firstOrNull { name == String(it.metadata) }
        offlineRegion?.getStatus(object : OfflineRegion.OfflineRegionStatusCallback {
            override fun onError(error: String?) {

            }

            override fun onStatus(status: OfflineRegionStatus?) {
                if (status?.isComplete == true) {
                    return
                }
                if (status?.downloadState == OfflineRegion.STATE_INACTIVE) {
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE)
                    offlineRegion.setObserver(offlineRegionObservable)
                    downloadingOfflineRegion = offlineRegion
                }
            }
        })

        return Completable.create {
            it.onComplete()
        }.observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Stops the recorded region directly, then calls pause with its name and subscribes with no
     * handlers.
     */
    fun destroy() {
        downloadingOfflineRegion?.let {
            it.setDownloadState(OfflineRegion.STATE_INACTIVE)
            pause(String(it.metadata)).subscribe()
        }
    }
}
