/*
 * Live map component that turns methane readings from the CH4 payload into leak markers and alarm
 * control. Attaching registers a payload listener that pushes each reading into a
 * PublishProcessor. The subscription passes at most the first reading in each two-second window,
 * on the main thread, where that reading draws a marker and starts or stops the alarm against the
 * configured threshold. Detaching unregisters the listener and disposes the subscription, so each
 * attach must be paired with a detach.
 */
package com.galsatro.ch4ux.map

import com.galsatro.ch4ux.AlarmPlayer
import com.galsatro.drone.payload.ch4.CH4Error
import com.galsatro.drone.payload.ch4.CH4MethaneStatus
import com.galsatro.drone.payload.ch4.CH4Payload
import com.galsatro.drone.payload.ch4.CH4StatusListener
import com.galsatro.mapkit.IMapComponent
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CH4LeakMapComponent : IMapComponent {
    private var mapWidget: MapWidget? = null
    /**
     * Newest marker first; drawMarker caps the list at 10.
     */
    private val ch4LeakMarkerList: MutableList<HEQMarker> = mutableListOf()
    /**
     * Bridges payload callbacks into Rx so readings can be throttled and handled on the main
     * thread.
     */
    private val methaneStatusProcessor = PublishProcessor.create<CH4MethaneStatus>()
    private var disposable: Disposable? = null
    override fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        CH4Payload.getInstance().addMethaneStatusListener(ch4listener)
        // throttleFirst keeps one reading and drops the rest for 2000 ms, e.g. readings at 0, 500
        // and 2100 ms pass only 0 and 2100; observeOn runs accept, marker drawing and alarm calls
        // on the main thread.
        disposable =
            methaneStatusProcessor.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<CH4MethaneStatus> {
                    override fun accept(it: CH4MethaneStatus) {
                        drawMarker(it)
                        // Only a reading strictly above the threshold starts the alarm, and an
                        // equal reading stops it; the threshold is read per reading, so config
                        // changes apply without reattaching.
                        if (it.methane > CH4Payload.getInstance().ch4Config.alarmThreshold) {
                            AlarmPlayer.getInstance().startAlarm()
                        } else {
                            AlarmPlayer.getInstance().stopAlarm()
                        }
                    }
                })
    }

    override fun detachMapWidget() {
        CH4Payload.getInstance().removeMethaneStatusListener(ch4listener)
        disposable?.dispose()
        disposable = null
    }

    override fun addComponentEvent(componentEvent: IMapComponent.ComponentEvent) {

    }

    override fun removeComponentEvent(componentEvent: IMapComponent.ComponentEvent) {
    }

    /**
     * Payload errors are ignored; only methane readings reach the processor.
     */
    private val ch4listener = object : CH4StatusListener {
        override fun onMethaneStatus(methaneStatus: CH4MethaneStatus) {
            methaneStatusProcessor.onNext(methaneStatus)
        }

        override fun onError(error: CH4Error) {

        }

    }

    private fun drawMarker(methaneStatus: CH4MethaneStatus) {
        // Zero or negative readings draw nothing, though the alarm check in accept still runs for
        // them.
        if (methaneStatus.methane<=0){
            return
        }
        val markerOptions = HEQMarkerOptions()
        markerOptions.position(HEQLatLng(methaneStatus.leakLat, methaneStatus.leakLon))
        markerOptions.zIndex(10)
        markerOptions.anchor(0.5f, 0.5f)
        // At 10 markers, the oldest (the last in the list) is taken off the map and out of the
        // list first, e.g. the 11th reading evicts the first one.
        if (ch4LeakMarkerList.size==10){
            ch4LeakMarkerList.removeLast().remove()
        }
        val addMarker = mapWidget?.map?.addMarker(markerOptions)
        if (addMarker != null) {
            // Inserting at index 0 keeps the tail of the list as the oldest marker.
            ch4LeakMarkerList.add(0, addMarker)
        }
    }


}
