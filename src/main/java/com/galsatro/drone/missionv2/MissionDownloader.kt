/*
 * Downloads the mission stored on the flight controller over MAVLink and fills a MissionModel from
 * the received items. download builds one Rx chain that sends MISSION_REQUEST_LIST, then requests
 * each item by sequence number one after another, then sends MISSION_ACK. parse, fed with incoming
 * messages, completes the emitter that each step stored in a field. downloadItemIndex moves from
 * -1 up to the number of received items, and any reply that is not the next expected one is
 * rejected.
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
import com.ixbenex.common.msg_mission_request_list

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class MissionDownloader {
    private val TAG = MissionDownloader::class.simpleName
    private var listener:MissionDownloadListener? = null
    private var downloadDispose: Disposable? = null
    /**
     * Each request waits 2000 ms, and retry resubscribes, which resends the request, up to 2 more
     * times, so a single step fails after about 6000 ms.
     */
    private val timeOut: Long = 2 * 1000
    private val retryCount: Long = 2
    private var requestMissionCount: ObservableEmitter<Int>? = null
    private val downloadItemIndex: AtomicInteger = AtomicInteger(-1)
    private var missionItemCount: Int = 0
    private var requestItemEmitter: ObservableEmitter<Int>? = null
    private var writeAckEmitter: ObservableEmitter<Boolean>? = null
    private val msgMissionItemIntList: MutableList<msg_mission_item_int> = mutableListOf()
    private val isDownloading = AtomicBoolean(false)
    interface MissionDownloadListener{
        fun onProgress(currentIndex:Int,total:Int)

        fun onError(message:String?)
        fun onStatusChange(status:Int)//0-成功,1-取消

    }
    fun cancelDownload()
    {
        // Clearing the flag makes parse ignore further messages, and status 1 is reported before
        // the listener is dropped.
        isDownloading.set(false)
        listener?.onStatusChange(1)
        listener = null

        downloadDispose?.dispose()

    }
    private fun sendMavlink(mavlink: MAVLinkMessage) {
        val sendBuffer = MavlinkPacketUtils.packet(mavlink)
        val fcProtocol = HEQSDKManager.getInstance().protocol
        fcProtocol.send(sendBuffer)

    }
    fun download(missionModel: MissionModel,listener:MissionDownloadListener) {
        isDownloading.set(true)
        msgMissionItemIntList.clear()
        downloadItemIndex.set(-1)
        this.listener = listener
        downloadDispose = Observable.create<Int>{ emitter: ObservableEmitter<Int> ->
            val sendMessage = msg_mission_request_list()
            sendMavlink(sendMessage)
            requestMissionCount = emitter
        }.timeout(timeOut, TimeUnit.MILLISECONDS).retry(retryCount).concatMap () {
            Observable.range(0, it)
        }.concatMap () {
            requestItem(it)
        }.filter {
            // Only the last index passes, so the ack is sent once after all items arrive; with a
            // count of 0 nothing passes, the model is not filled and no onStatusChange is called.
            it == missionItemCount - 1
        }.concatMap {
            writeAck()
        }.doOnError {
            // Any error, including a timeout after the last retry, reports onStatusChange(-1); the
            // empty error consumer in subscribe stops RxJava from treating it as unhandled.
            listener.onError(it.message)
            listener.onStatusChange(-1)
        }.observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doFinally {
            isDownloading.set(false)
        }.subscribe ({
            // Runs on a Schedulers.io thread because of observeOn.
            missionModel.fromMavlink(msgMissionItemIntList)
            listener.onStatusChange(0)
        }, {})


    }

    private fun requestItem(index: Int): Observable<Int> {
        return Observable.create<Int>() {
            val sendMsg = msg_mission_request_int()
            sendMsg.seq = index
            this.requestItemEmitter = it
            sendMavlink(sendMsg)
        }.timeout(timeOut, TimeUnit.MILLISECONDS).retry(retryCount)

    }

    private fun writeAck(): Observable<Boolean> {
        return Observable.create<Boolean> {
            val msgMissionAck = msg_mission_ack()
            msgMissionAck.type = 0
            this.writeAckEmitter = it
            sendMavlink(msgMissionAck)

            it.onNext(true)
            it.onComplete()
        }
    }

    fun parse(data: MAVLinkMessage): Boolean {
       // Returns false when no download is active; while one is active, every message returns true
       // whether or not it was used.
       if(!isDownloading.get())
       {
           return false
       }
        when (data.msgid) {
            msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT -> {
                val msg = data as msg_mission_count
                missionItemCount = (data).count
                // The compare-and-set from -1 accepts only the first MISSION_COUNT of a download.
                if (downloadItemIndex.compareAndSet(-1, 0)) {
                    requestMissionCount?.onNext(msg.count)
                    requestMissionCount?.onComplete()
                }
            }
            msg_mission_item_int.MAVLINK_MSG_ID_MISSION_ITEM_INT -> {
                val msg = data as msg_mission_item_int
                val expectIndex = msg.seq
                // An item is kept only if its seq equals the next expected index, so duplicates
                // and out-of-order items are dropped; for example, with the index at 2, seq 2 is
                // stored and the index becomes 3.
                if (downloadItemIndex.compareAndSet(expectIndex, expectIndex + 1)) {
                    msgMissionItemIntList.add(msg)
                    requestItemEmitter?.onNext(expectIndex)
                    requestItemEmitter?.onComplete()
                }
            }
        }
        return true
    }


}
