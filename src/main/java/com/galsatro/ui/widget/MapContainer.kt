/*
 * Hosts a map that follows live aircraft telemetry and can switch between full screen, a small
 * corner preview and a folded icon. On attach it adds a corner ImageView and a MapWidget, then
 * picks the map provider from the stored "MapStyle" setting. Once the map is ready it waits 200 ms
 * and subscribes to the position, attitude, home, distance-limit and flight-status streams, which
 * drive the markers, the geofence and flight-path recording. Detaching cancels that pending
 * subscription and disposes the streams, and attachedActivity forwards the host's lifecycle to the
 * map. max, min and fold resize the container, and the touch overrides use mapStatus to route each
 * touch to the map, the corner button or the InterceptEvent listener.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.utils.SpeakClient
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.noFlyZone.NoFlyZone
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.ext.util.dp2px
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class MapContainer(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Pixel size of the corner preview set by min(), converted once from 158 x 90 dp when the view
     * is constructed.
     */
    private var miniWidth: Int = dp2px(158)

    private var miniHeight: Int = dp2px(90)

    /**
     * Pixel size of the folded icon; isFoldClick also uses it as the hit area for the corner
     * button.
     */
    private var foldWidth: Int = dp2px(40)

    private var foldHeight: Int = dp2px(40)

    lateinit var mapWidget: MapWidget

    private var mapEvent: MapEvent? = null

    /**
     * Set by min() and cleared only by max(), so it stays true after fold(); while true, the
     * container takes touches away from the map.
     */
    private var mini = false

    /**
     * Starts at MAX; the click listener, both touch overrides and isFoldClick checks branch on it.
     */
    private var mapStatus: MapStatus = MapStatus.MAX

    val TAG = MapContainer::class.simpleName

    /**
     * Throttle for aircraft marker updates: 250 ms when Build.MODEL equals the checked string,
     * otherwise 100 ms. At 100 ms the map gets at most 10 position and heading updates a second.
     */
    private val sampleInterval by lazy {
        if (Build.MODEL == "SCEPTER") {
            250L
        } else 100L
    }

    private var attitudeDispose: Disposable? = null
    private var farLimitDispose: Disposable? = null
    private var aircraftDisposable: Disposable? = null
    private var homeDisposable: Disposable? = null
    private var flightStatusDisposable: Disposable? = null
    private var zipDisposable: Disposable? = null
    /**
     * Holds the delayed subscription block from initMap so that onDetachedFromWindow can remove it
     * before it runs.
     */
    private var subscribeTask: Runnable? = null

    private var interceptEvent: InterceptEvent? = null
    fun setInterceptEvent(event: InterceptEvent?) { interceptEvent = event }

    private lateinit var miniMapImageView: ImageView

    private val noFlyZone: NoFlyZone by lazy { NoFlyZone() }

    private var lastStatus = FlightStatus.UNKNOWN

    private var mapBean: MapBean = MapBean()

    /**
     * Read once when the view is constructed, so the camera type at that moment decides whether
     * gimbal heading is drawn for the life of this view.
     */
    private val isGimbalAttitudeReport = isGimbalAttitudeReport()

    /**
     * Builds the corner button and the map each time the view is attached. The button starts GONE
     * and is shown only by min() or fold(). Its click toggles between MIN and FOLD and does
     * nothing in MAX.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        miniMapImageView = ImageView(context)
        val params = LayoutParams(foldWidth, foldHeight)
        miniMapImageView.setPadding(0, dp2px(20), dp2px(20), 0)
        params.startToStart = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        addView(miniMapImageView, params);
        miniMapImageView.visibility = GONE
        miniMapImageView.setOnClickListener {
            if (mapStatus == MapStatus.MIN) fold()
            else if (mapStatus == MapStatus.FOLD) min()
        }
        // Raises the button above the map added next, so it stays clickable on top of it.
        miniMapImageView.translationZ = 10F
        attachedMap()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the delayed subscription block if it is still pending, so nothing subscribes
        // after the view is detached. Other views' work on the window's handler stays.
        removeCallbacks(subscribeTask)
        aircraftDisposable?.dispose()
        homeDisposable?.dispose()
        attitudeDispose?.dispose()
        flightStatusDisposable?.dispose()
        farLimitDispose?.dispose()
        zipDisposable?.dispose()
    }


    /**
     * If the map already exists, the listener is notified at once; otherwise initMap notifies it
     * later. Either way a listener set before or after readiness hears about it.
     */
    fun setMapEvent(mapEvent: MapEvent) {
        this.mapEvent = mapEvent
        if (!this::mapWidget.isInitialized) return
        if (mapWidget.map == null) return
        mapEvent.onMapWidgetReady()
    }

    /**
     * Reports the widget with a null error. Like the no-argument overload, it throws if called
     * before onAttachedToWindow has created mapWidget.
     */
    fun getMapWidget(result: CompletionResultCallback<MapWidget, HEQError>) {
        result.onData(mapWidget, null)
    }

    @JvmName("mapWidget")
    fun getMapWidget(): MapWidget {
        return mapWidget
    }

    /**
     * Each branch runs initMap only from the provider's ready callback; the Google branch also
     * starts the map there. onCreate(null) is issued right after the init request, with no saved
     * state.
     */
    private fun changeMapProvider(mapProvider: MapProvider) {
        when (mapProvider) {
            MapProvider.AMAP -> {
                mapWidget.initAMap {
                    initMap()
                }
            }
            MapProvider.GOOGLE -> {
                mapWidget.initGoogleMap {
                    mapWidget.onStart()
                    initMap()
                }
            }
            else -> {
                mapWidget.initMapLibreMap("YOUR_MAPBOX_ACCESS_TOKEN") {
                    initMap()
                }
            }
        }
        mapWidget.onCreate(null)
    }

    /**
     * Forwards the activity's lifecycle callbacks to the map. On destroy it removes the
     * no-fly-zone component before destroying the map, then unregisters itself so the observer
     * runs only once.
     */
    fun attachedActivity(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
                mapWidget.removeComponent(noFlyZone)
                mapWidget.onDestroy()
                activity.lifecycle.removeObserver(this)
            }

            override fun onStart(owner: LifecycleOwner) {
                mapWidget.onStart()
            }

            override fun onResume(owner: LifecycleOwner) {
               mapWidget.onResume()
            }

            override fun onStop(owner: LifecycleOwner) {
                mapWidget.onStop()
            }

            override fun onPause(owner: LifecycleOwner) {
                mapWidget.onPause()
            }
        })
    }

    private fun attachedMap() {
        mapWidget = MapWidget(context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mapWidget.layoutParams = params
        addView(mapWidget, params)
        // Defaults to MAPLIBRE when nothing is stored. A stored value that matches none of the
        // three providers initializes no provider, so initMap and the telemetry subscriptions
        // never run.
        val mapStyle = MMKVClient.decodeString("MapStyle", MapProvider.MAPLIBRE.toString())
            ?: MapProvider.MAPLIBRE.toString()
        if (mapStyle == MapProvider.AMAP.toString()) {
            changeMapProvider(MapProvider.AMAP)
        } else if (mapStyle == MapProvider.GOOGLE.toString()) {
            changeMapProvider(MapProvider.GOOGLE)
        } else if (mapStyle == MapProvider.MAPLIBRE.toString()) {
            changeMapProvider(MapProvider.MAPLIBRE)
        }
    }

    /**
     * Runs once the provider reports the map is ready. It turns off zoom buttons and rotation,
     * adds the no-fly-zone overlay, tells mapEvent, and schedules the stream subscriptions 200 ms
     * later on this view's handler.
     */
    private fun initMap() {
        mapWidget.map?.uiSettings?.isZoomControlsEnabled = false
        mapWidget.map?.uiSettings?.isRotateGesturesEnabled = false
        mapWidget.addComponent(noFlyZone)
        mapEvent?.onMapWidgetReady()
        postDelayed(Runnable {
            val aircraftPositionFlowable = HEQSDKModel.getInstance().aircraftPositionFlowable
            val aircraftRotationFlowable = HEQSDKModel.getInstance().attitudeFlowable
            // Disposes any earlier pairing before replacing it, so a second initMap does not leave
            // two position streams feeding the map.
            zipDisposable?.dispose()
            // zip pairs the n-th position with the n-th attitude, so it emits at the pace of the
            // slower stream. Every pair overwrites and re-emits the same mapBean, and sample then
            // passes only the latest one per interval to the main thread.
            zipDisposable = Flowable.zip(
                aircraftPositionFlowable,
                aircraftRotationFlowable
            ) { position, rotation ->
                mapBean.aircraftPosition = HEQLatLng(position.latitude, position.longitude)
                mapBean.aircraftRotation = rotation.yaw
                mapBean
            }.sample(sampleInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.customThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // Logs the failure, then retry() resubscribes without limit, so a failing
                    // stream keeps the marker alive instead of ending it.
                    Log.e(TAG, "updateAircraftLocation: ${it.message}")
                }.retry()
                .subscribe {
                    mapWidget.updateAircraftLocation(it.aircraftPosition)
                    mapWidget.updateAircraftRotation(it.aircraftRotation)
                    if (isGimbalAttitudeReport) {
                        mapWidget.setGimbalHeading(it.aircraftRotation, HEQSDKManager.getInstance().flightController.flightData.flightParam.gimbalYaw)
                    }
                }
            homeDisposable = HEQSDKModel.getInstance().homePositionFlowable.doOnError {
                Log.e(TAG, "homePositionFlowable: ${it.message}")
            }.retry().subscribe {
                mapWidget.updateHomeLocation(HEQLatLng(it.latitude, it.longitude))
            }
            farLimitDispose = HEQSDKModel.getInstance().farLimitFlowable.doOnError {
            }.subscribe({
                // The far-limit value is truncated to an Int before it is drawn; errors from this
                // stream are swallowed.
                mapWidget.updateGeofence(it.toInt())
            }, {})
            flightStatusDisposable = HEQSDKModel.getInstance().flightStatusFlowable.doOnError {

            }.subscribe({
                // Tracks motor state through lastStatus. Every STANDBY emission announces and
                // stops path recording. ACTIVE clears and restarts the path only right after
                // STANDBY or UNKNOWN, so UNKNOWN, ACTIVE, ACTIVE, STANDBY, ACTIVE clears it twice.
                // Other statuses leave lastStatus unchanged.
                if (it == FlightStatus.STATE_STANDBY) {
                    SpeakClient.getInstance().speak(context.getString(R.string.app_motor_lock))
                    lastStatus = it
                    mapWidget.setRecordFlightPosition(false)
                }else if (it  == FlightStatus.STATE_ACTIVE && (lastStatus == FlightStatus.STATE_STANDBY  || lastStatus == FlightStatus.UNKNOWN)) {
                    SpeakClient.getInstance().speak(context.getString(R.string.device_lock))
                    mapWidget.clearFlightPath()
                    mapWidget.setRecordFlightPosition(true)
                    lastStatus = it
                }
            }, {})
            // Seeds the geofence from the flight controller once, alongside the far-limit stream,
            // which keeps updating it later; a failure leaves the geofence as it is.
            HEQSDKManager.getInstance().flightController.getMaxFlightRadius(object : CompletionResultCallback<Float,HEQError>{
                override fun onData(data: Float, error: HEQError?) {
                    // Posted through the view so the geofence update runs on the main thread
                    // whatever thread delivers the callback; while detached it waits for attach.
                    post {
                        mapWidget.updateGeofence(data)
                    }
                }

                override fun onError(error: HEQError?) {

                }

            })
        }.also { subscribeTask = it }, 200)
    }


    /**
     * Passes the camera type to the protocol check even when no camera is present, in which case
     * the type is null.
     */
    private fun isGimbalAttitudeReport(): Boolean {
        val type = HEQSDKManager.getInstance().getCamera()?.cameraType
        return HEQCameraUtils.isHEQProtocolCamera(type)
    }

    /**
     * With mini false, touches are handled as usual. In MIN or FOLD, touches in the fold corner
     * also get normal handling; every other touch is consumed, and only its ACTION_UP notifies
     * interceptEvent, once per gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!mini) return super.onTouchEvent(event)
        if (mapStatus == MapStatus.MIN) {
            if (isFoldClick(event)) return super.onTouchEvent(event)
        } else if (mapStatus == MapStatus.FOLD) if (isFoldClick(event)) return super.onTouchEvent(
            event
        )
        if (event?.action == MotionEvent.ACTION_UP) interceptEvent?.intercept()
        return true
    }

    // True when the touch lies in the fold button area at the bottom-left corner
    private fun isFoldClick(event: MotionEvent?): Boolean {
        if (event == null) return false
        // The hit box runs from the left edge to foldWidth + 10 px across and covers the bottom
        // foldHeight px of the current height. With foldWidth at 120 px, a touch at x = 125 near
        // the bottom still counts.
        return event.x >= 0 && event.x <= foldWidth + 10 && event.y >= height - foldHeight && event.y <= height
    }

    /**
     * Lets fold-corner touches reach the corner button. For every other event, including those in
     * MAX, it calls normal(). While mini is set it steals the gesture, so the map never receives
     * it and onTouchEvent handles it instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.onInterceptTouchEvent(ev)
        if (mapStatus == MapStatus.MIN) {
            if (isFoldClick(ev)) return super.onInterceptTouchEvent(ev)
        } else if (mapStatus == MapStatus.FOLD) if (isFoldClick(ev)) return super.onInterceptTouchEvent(
            ev
        )
        interceptEvent?.normal()
        return if (!mini) super.onInterceptTouchEvent(ev) else true
    }

    /**
     * Shrinks the container to the icon size and hides the map with INVISIBLE, so the map keeps
     * its state. The container keeps the margins set by min(), while the button's margins and
     * padding are zeroed so the thumbnail fills the box.
     */
    private fun fold() {
        mapStatus = MapStatus.FOLD
        val layoutParams = layoutParams
        layoutParams.width = foldWidth
        layoutParams.height = foldHeight

        miniMapImageView.visibility = VISIBLE
        mapWidget.visibility = INVISIBLE

        Glide.with(this).load(R.mipmap.app_icon_map_thumb).into(miniMapImageView)
        val params = miniMapImageView.layoutParams as LayoutParams
        params.setMargins(0, 0, 0, 0)

        miniMapImageView.setPadding(0, 0, 0, 0)
        miniMapImageView.layoutParams = params

        setLayoutParams(layoutParams)
    }

    /**
     * Switches to the corner preview with 5 dp start and bottom margins, restores the button's
     * padding and fold icon, and raises the container by 15 dp of elevation so it draws above the
     * views beside it.
     */
    fun min() {
        mapStatus = MapStatus.MIN
        mini = true
        mapWidget.visibility = View.VISIBLE
        val layoutParams = layoutParams as LayoutParams
        layoutParams.width = miniWidth
        layoutParams.height = miniHeight
        layoutParams.setMargins(dp2px(5), 0, 0, dp2px(5))
        miniMapImageView.visibility = VISIBLE
        miniMapImageView.setPadding(0, dp2px(20), dp2px(20), 0)
        Glide.with(this).load(R.mipmap.app_icon_fold_left).into(miniMapImageView)

        val params = miniMapImageView.layoutParams as LayoutParams
        params.setMargins(dp2px(5), 0, 0, dp2px(5))
        miniMapImageView.layoutParams = params
        setLayoutParams(layoutParams)
        mapWidget.background = ResourcesCompat.getDrawable(resources, R.drawable.app_bg_map_view, context.theme)
        background = ResourcesCompat.getDrawable(resources, R.drawable.app_bg_map_view, context.theme)
        translationZ = dp2px(15).toFloat()
    }

    /**
     * Restores full size and hides the corner button. It then plays a 300 ms scale from 10% to
     * 100%, pivoted at the bottom-left corner where the preview sat.
     */
    fun max(event: Event? = null) {
        mapStatus = MapStatus.MAX
        mini = false
        mapWidget.visibility = View.VISIBLE
        val layoutParams = layoutParams as LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.setMargins(0, 0, 0, 0)
        setLayoutParams(layoutParams)
        miniMapImageView.visibility = GONE
        background = ResourcesCompat.getDrawable(resources, R.drawable.app_bg_fpv_view, context.theme)
        mapWidget.background =
            ResourcesCompat.getDrawable(resources, R.drawable.app_bg_fpv_view, context.theme)

        // Clears any animation still attached before setting the new one, so repeated calls don't
        // stack.
        clearAnimation()
        val animation = ScaleAnimation(
            0.1f, 1f,
            0.1f, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Calls onAnimation(0) when the scale starts and onAnimation(1) when it ends. The
                // end callback also drops elevation to 9, below the 15 dp raise used by the
                // preview.
                event?.onAnimation(0)
            }

            override fun onAnimationEnd(animation: Animation?) {
                event?.onAnimation(1)
                translationZ = 9F
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        animation.duration = 300L
        this.animation = animation
    }

    private enum class MapStatus {
        FOLD, MIN, MAX
    }

    /**
     * intercept() fires on release of a consumed touch in the small states; normal() fires on each
     * intercept pass outside the fold corner.
     */
    interface InterceptEvent {
        fun intercept()
        fun normal()
    }

    /**
     * A single instance is reused for every zipped pair, so subscribers must read its fields right
     * away rather than keep the object.
     */
    class MapBean {
        var aircraftRotation: Float = 0f
        var aircraftPosition: HEQLatLng = HEQLatLng()
        var homePosition: HEQLatLng = HEQLatLng()
    }

    interface Event {
        fun onAnimation(type: Int)
    }

    interface MapEvent {
        fun onMapWidgetReady()
    }
}
