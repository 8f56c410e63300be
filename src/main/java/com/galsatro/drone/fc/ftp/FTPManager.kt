/*
 * Uploads a local file to a remote file system over MAVLink file-transfer messages as an RxJava
 * chain: create the file, write 238-byte chunks one at a time, then terminate the session. Each
 * step is an Observable that sends its request on subscription and parks its emitter in a field.
 * parse, fed incoming messages, matches each ACK by the opcode it answers and completes the parked
 * emitter, so the chain only advances on a reply. A timeout resubscribes, which resends the
 * request. A NAK aborts the upload and resets all sessions.
 */
package com.galsatro.drone.fc.ftp

import android.annotation.SuppressLint
import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.ftp.IFTPManager.FTPCallback
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_file_transfer_protocol
import com.galbedex.android.usbserial.utils.HexDump
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class FTPManager : IFTPManager {

    /**
     * Emitters of the requests waiting for a reply; each retry replaces the stored emitter, and
     * parse completes whichever one is stored when a matching ACK arrives.
     */
    private var createFileEmitter: ObservableEmitter<Int>? = null
    private var writeChunkEmitter: ObservableEmitter<Int>? = null
    private var closeEmitter: ObservableEmitter<Boolean>? = null
    private var resetEmitter: ObservableEmitter<Boolean>? = null

    /**
     * 0 before the create ACK, 1 after it, 2 once a write ACK is seen; the 0-to-1 compare-and-set
     * makes repeated create ACKs emit the session only once.
     */
    private var currentStep: AtomicInteger = AtomicInteger(0)
    /**
     * Number of frames acknowledged so far, which is also the index of the only frame whose ACK is
     * accepted next.
     */
    private var currentFrameIndex: AtomicInteger = AtomicInteger(0)
    private var uploadDisposable: Disposable? = null

    /**
     * Session id from the create ACK, -1 when no upload is running; read by the write and close
     * steps.
     */
    internal var uploadSession = AtomicInteger(-1)
    private val TimeOut: Long = 400      //连接超时的时间，毫秒
    private val FrameSize: Int = 238      //每包帧数据大小，字节
    private val MAX_RETRY_COUNT: Long = 5
    var callback: FTPCallback? = null

    private val TAG = "FTPManager"

    private fun send(message: MAVLinkMessage) {
    HEQSDKManager.getInstance().protocol.send(message.pack().encodePacket())
    }

    @SuppressLint("CheckResult")
    override fun startUploadFile(src: String, ftpCallback: FTPCallback) {
        try {

            callback = ftpCallback

            // Disposes any earlier upload chain and resets the shared counters, so frame and ACK
            // matching start again from 0.
            stopUploadFile()

            //取得文件名称和待发送的数据
            val byteArray = ByteArray(FrameSize)

            val srcFile = File(src)
            val inputStream = srcFile.inputStream()
            val fileName = srcFile.name
            // Frame count rounds up: a 500-byte file gives 500 / 238 = 2 with 24 bytes left over,
            // so count is 3.
            val hasRes = srcFile.length() % FrameSize != 0L
            //总帧数
            var count: Int = (srcFile.length() / FrameSize).toInt()
            if (hasRes) {
                count++
            }

            // 取得目标路径，以及待发送的总帧数

            val dstPath = "/fs/microsd/" + System.currentTimeMillis() + "_" + fileName

            Log.e(TAG, "startUploadFile: " + dstPath + "  " + count + "  " + srcFile.length())

            //连接
            uploadDisposable =
                createFile(dstPath)
                    //保存新的会话id, 之后都由这个会话id进行发送通讯
                    .concatMap { session ->
                        uploadSession.set(session)
                        // concatMap waits for each write to complete before the next index reads
                        // from the stream, so frames go out strictly in order.
                        Observable.range(0, count)
                    }
                    .concatMap { index ->
                        //开始发送数据实际数据，数据根据 帧去发送
                        val length = inputStream.read(byteArray)

                        //将读出来的byteArray，写入msg的payload里面
                        val sendRs = writeChunk(
                            //必须是 uploadSession而不是 session:Int
                            uploadSession.get(),
                            byteArray.copyOf(length),
                            length,
                            index
                        )
                        sendRs
                    }
                    .filter { frameIndex ->
                        Log.e(TAG, "startUploadFile:frameIndex " + frameIndex)
                        // writeChunk emits the count of acknowledged frames, so with count 3
                        // progress goes 33, 66, 100; only the last value passes the filter and
                        // leads to closing the session.
                        callback?.onFTPProgress(frameIndex * 100 / count)
                        frameIndex == count
                    }
                    .concatMap {
                        val session = uploadSession.get()
                        closeSession(session)
                    }
                    .doOnError {
                        Log.e(TAG, "出错: " + it.message)
                        // The close is subscribed on its own, without the chain waiting for it, so
                        // a close request goes out before the error reaches the subscriber.
                        closeSession(uploadSession.get()).subscribe()
                    }
                    .doFinally { inputStream.close() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Success is reported only from onNext, which fires once the close request
                        // is acknowledged.
                        Log.e(TAG, "startUploadFile:上传成功")
                        callback?.onFTPEvent(1)
                    }, {
                        Log.e(TAG, "startUploadFile: " + it.message)
                        callback?.onFTPEvent(
                            99,
                            FTPError.Fail
                        )
                    })
        } catch (e: Exception) {
            Log.e(TAG, "startUploadFile: " + e.message)
            e.printStackTrace()
            callback?.onFTPEvent(
                99,
                FTPError.Fail
            )
        }
    }

    override fun stopUploadFile() {
        uploadDisposable?.dispose()
        currentStep = AtomicInteger(0)
        currentFrameIndex = AtomicInteger(0)
        uploadSession = AtomicInteger(-1)
    }

    override fun resetAllSession() {
        val payload = FTPPayload()
        payload.optionCode = FTPOptionCode.ResetSessions
        send(payload.getFTPMessage())
    }
    //连接飞控

    private fun createFile(desPath: String): Observable<Int> {
        // The path is both the data and, by its byte length, the chunk size; each attempt waits
        // 2000 ms, and after 5 retries the error flows into the upload chain.
        return Observable.create<Int> {
            createFileEmitter = it
            val payload = FTPPayload()
            payload.optionCode = FTPOptionCode.CreateFile
            payload.data = desPath.toByteArray()
            payload.chunkSize = desPath.toByteArray().size
            send(payload.getFTPMessage())
            Log.e(TAG, "createFile: ")
        }
            .timeout(2000, TimeUnit.MILLISECONDS)
            .retry(MAX_RETRY_COUNT)
    }

    /**
     * 发送每一包数据
     * @param currentSeq 当前帧数
     */
    internal fun writeChunk(
        sessionId: Int,
        data: ByteArray,
        dataLength: Int,
        currentSeq: Int
    ): Observable<Int> {
        // Resubscribing on timeout rebuilds and resends the same frame, at most 400 ms per
        // attempt.
        return Observable.create<Int> {
            writeChunkEmitter = it
            val payload = FTPPayload()
            // Frame 4 goes out with seq 10 and its ACK is expected with seq 11; contentOffset puts
            // frame 2 at byte 476.
            payload.seq = currentSeq * 2 + 2
            payload.optionCode = FTPOptionCode.WriteFile
            payload.sessionId = sessionId
            payload.data = data.copyOf(dataLength)
            payload.contentOffset = currentSeq * FrameSize
            payload.chunkSize = dataLength
            Log.e(
                TAG,
                "writeChunk: " + currentSeq + " " + dataLength + " " + String(
                    data,
                    charset = Charsets.UTF_8
                )
            )
            send(payload.getFTPMessage())
        }
            .timeout(TimeOut, TimeUnit.MILLISECONDS)
            .retry(MAX_RETRY_COUNT)
    }

    //关闭文件会话
    private fun closeSession(sessionId: Int): Observable<Boolean> {
        return Observable.create<Boolean> {
            closeEmitter = it
            val payload = FTPPayload()
            payload.sessionId = sessionId
            payload.optionCode = FTPOptionCode.TerminateSession
            send(payload.getFTPMessage())
            val sssid = 255.toUByte()
            Log.e(TAG, "closeSession: " + sessionId)
        }
            .timeout(TimeOut, TimeUnit.MILLISECONDS)
            .retry(MAX_RETRY_COUNT)
    }

    /**
     * Every incoming file-transfer message lands here; replies shorter than the 12-byte header, or
     * with a data size beyond the payload, are dropped.
     */
    fun parse(msg: msg_file_transfer_protocol) {
        if (msg.payload.size < 12) {
            return
        }
        // Header bytes follow FTPPayload: 0-1 seq low byte first, 2 session, 3 reply opcode (ACK
        // or NAK), 4 data size, 5 the opcode being answered, data from 12.
        val ackByte = msg.payload[3]
        val dataSize = msg.payload[4].toInt()
        if (dataSize < 0 || 12 + dataSize > msg.payload.size) {
            return
        }
        val dataByte = ByteArray(12 + dataSize)
        for (i in dataByte.indices) {
            dataByte[i] = msg.payload[i].toByte()
        }
        Log.e(TAG, "接受的负载内容: " + HexDump.toHexString(dataByte))
        // ACKs are routed by the opcode they answer; a NAK ends the upload whatever request it
        // answers.
        if (ackByte.toShort() == FTPOptionCode.ACK.value.toShort()) {
            processByRequestCode(dataByte)
        } else if (ackByte.toShort() == FTPOptionCode.NCK.value.toShort()) {
            // The first data byte of a NAK is the protocol error code; a NAK without data is
            // reported as Fail.
            val error = if (msg.payload.size > 12) msg.payload[12].toInt() else FTPError.Fail.value
            callback?.onFTPEvent(
                99,
                getError(
                    error
                )
            )
            stopUploadFile()

            //重置所有连接
            resetAllSession()
            //系统错误码  飞控回复的错误发送包（NAK），第一个字节是错误代码以及描述类定义的错误代码，第二个字节为系统错误代码
            Log.e(
                TAG,
                "出错:协议错误码：" + getError(error) + " 系统错误码:" + msg.payload.getOrNull(13)?.toInt() + " "
            )
        }
    }

    private fun processByRequestCode(payload: ByteArray) {
        val requestCode = payload[5]
        if (requestCode == FTPOptionCode.CreateFile.value.toByte()) {
            //创建文件Ack要做的事情是，重要的是得到sessionId,之后都是要靠这个进行通信的
            if (currentStep.compareAndSet(0, 1)) {
                Log.e(TAG, "processByRequestCode: 创建文件成功 ")
                // The session id is read as unsigned, so ids above 127 stay positive.
                val sessionId = payload[2].toUByte().toInt()
                createFileEmitter?.onNext(
                    sessionId
                )
                createFileEmitter?.onComplete()
            }
        } else if (requestCode == FTPOptionCode.WriteFile.value.toByte()) {
            currentStep.compareAndSet(1, 2)
            var data = payload[0].toUByte() + payload[1].toUByte() * 256U
            //帧
            Log.e(
                TAG,
                "processByRequestCode: " +

                        data
            )
            // An ACK with seq 2n+3 (mod 65536) while currentFrameIndex is n gives n. For example,
            // seq 11 with index 4 gives 4, which advances the index to 5. A stale ACK for n-1 gives
            // a value other than n and is ignored.
            val index = currentFrameIndex.get()
            val seq = ((data.toInt() - index * 2 - 3) and 0xFFFF) + index
            // The value emitted is the new count of acknowledged frames, which the upload chain
            // compares with the total.
            if (currentFrameIndex.compareAndSet(
                    seq.toInt(),
                    seq.toInt() + 1
                )
            ) {
                Log.e(TAG, "processByRequestCode: 写文件生效 " + seq)
                writeChunkEmitter?.onNext(seq.toInt() + 1)
                writeChunkEmitter?.onComplete()
            }


        } else if (requestCode == FTPOptionCode.TerminateSession.value.toByte()) {

            Log.e(TAG, "processByRequestCode: 关闭文件会话 ")
            closeEmitter?.onNext(true)
            closeEmitter?.onComplete()
            //停止发送
            val finished = uploadDisposable
            // The stop runs on the main thread and only if uploadDisposable is still the chain
            // that was running when this ACK arrived, so an upload started in between is left
            // alone.
            AndroidSchedulers.mainThread().scheduleDirect {
                if (uploadDisposable === finished) stopUploadFile()
            }
        } else if (requestCode == FTPOptionCode.ResetSessions.value.toByte()) {

            Log.e(TAG, "processByRequestCode: 关闭所有文件会话 ")
            resetEmitter?.onNext(true)
            resetEmitter?.onComplete()
            //停止发送
            stopUploadFile()
        }
    }

    /**
     * Maps a protocol error code to its FTPError entry, falling back to None for codes with no
     * entry.
     */
    private fun getError(value: Int): FTPError {
        for (i in FTPError.entries) {
            if (i.value == value) {
                return i
            }
        }
        return FTPError.None
    }


}
