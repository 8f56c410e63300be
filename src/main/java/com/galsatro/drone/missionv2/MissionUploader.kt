/*
 * Uploads a mission to the flight controller over MAVLink as a handshake driven by the vehicle:
 * upload sends the item count, each request passed in through parse releases the next item, and an
 * acceptance ack ends the run. The emitters and uploadItemIndex link parse to the pending Rx step,
 * and isUploading lets only one upload run at a time.
 */
package com.galsatro.drone.missionv2

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.mavlink.MavlinkPacketUtils
import com.galsatro.drone.mission.common.MissionModel
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_mission_ack
import com.ixbenex.common.msg_mission_count
import com.ixbenex.common.msg_mission_item_int
import com.ixbenex.common.msg_mission_request_int
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class MissionUploader {
    /**
     * Holds the sequence number of the last item requested; it starts at -1 so that the first
     * request, seq 0, is accepted.
     */
    private val uploadItemIndex = AtomicInteger(-1)
    private var writeCountEmitter: ObservableEmitter<Boolean>? = null
    private var writeWaypointEmitter: ObservableEmitter<Int>? = null
    private var listener: MissionUploadListener? = null
    internal val missionItemList = mutableListOf<msg_mission_item_int>()
    private var uploadDisposable: Disposable? = null
    private val isUploading = AtomicBoolean(false)
    private fun sendMavlink(mavlink: MAVLinkMessage){
        val bytes = MavlinkPacketUtils.packet(mavlink)
        HEQSDKManager.getInstance().protocol.send(bytes)
    }

    fun upload(missionModel: MissionModel, listener: MissionUploadListener) {
        if(!isUploading.compareAndSet(false, true)){
            return
        }
        missionItemList.clear()
        missionItemList.addAll(missionModel.toMavlink())
        this.listener = listener
        uploadItemIndex.set(-1)
        // Worked example with 3 items: request seq 0 completes the count step and range yields
        // 0..2, with each writeWaypoint sending the item at uploadItemIndex. Requests 1 and 2 and
        // the final ack then emit 1, 2 and 3, which reports progress as 2/3, 3/3 and 3/3.
        uploadDisposable = writeCount(missionItemList.size)
            .concatMap { Observable.range(0, missionItemList.size) }
            .concatMap { writeWaypoint() }
            .filter {
                listener.onProgress(minOf(it + 1, missionItemList.size), missionItemList.size)
                // Only the value equal to the item count, which comes from the ack, gets through
                // to subscribe and reports status 0.
                return@filter it == missionItemList.size
            }
            .doOnError {
                listener.onError(it.message)
                listener.onStatusChange(-1)
            }
            .observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { isUploading.set(false) }
            .subscribe({ listener.onStatusChange(0) }, { })
    }

    fun cancelUpload() {
        isUploading.set(false)
        // The status codes used in this class are -1 for an error, 0 for finished and 1 for
        // cancelled.
        listener?.onStatusChange(1)
        missionItemList.clear()
        uploadDisposable?.dispose()
    }

    /**
     * Waits up to 2000 ms for the first item request, with no retry, so a timeout here fails the
     * whole upload.
     */
    private fun writeCount(count: Int): Observable<Boolean> {
        return Observable.create<Boolean> {
            val msg = msg_mission_count()
            msg.count = count
            sendMavlink(msg)
            writeCountEmitter = it
        }.timeout(2000, TimeUnit.MILLISECONDS)
    }

    /**
     * Sends the item at the index that parse set last; after a timeout the same item is sent
     * again, up to three more times.
     */
    private fun writeWaypoint(): Observable<Int> {
        return Observable.create<Int> {
            sendMavlink(missionItemList[uploadItemIndex.get()])
            writeWaypointEmitter = it
        }.doOnError {
        }.timeout(2000, TimeUnit.MILLISECONDS).retry(3) { it is TimeoutException }
    }

    fun parse(data: MAVLinkMessage): Boolean {
        // Returns false only while no upload is active; otherwise it returns true, even for
        // messages it ignores.
        if (!isUploading.get()) return false
        when (data.msgid) {
            51 -> {
                val msg =
                    data as msg_mission_request_int
                val seq = msg.seq
                // A request whose seq is not exactly the next one, such as a repeat, is consumed
                // without any effect.
                if (!uploadItemIndex.compareAndSet(seq - 1, seq)) {
                    return true
                }
                writeWaypointEmitter?.onNext(seq)
                writeWaypointEmitter?.onComplete()
                if (seq == 0) {
                    writeCountEmitter?.onNext(true)
                    writeCountEmitter?.onComplete()
                }
            }
            47 -> {
                val msg = data as msg_mission_ack
                // Ack type 0 counts as acceptance; any other type fails the upload, with the type
                // as the error message.
                if (msg.type.toInt() == 0) {
                    writeWaypointEmitter?.onNext(missionItemList.size)
                    writeWaypointEmitter?.onComplete()
                    return true
                }
                writeWaypointEmitter?.onError(Throwable(msg.type.toString()))
            }
        }
        return true
    }

    interface MissionUploadListener {
        fun onProgress(currentIndex: Int, total: Int)
        fun onError(message: String?)
        fun onStatusChange(status: Int)
    }
}
