/*
 * Downloads a camera's media file list, thumbnails, preview images and original files over a
 * packet protocol, with one controller per component port. Each request is a cold Observable that,
 * once subscribed, sends a CameraDownloadMediaFileMessage through ProtocolManager. The replies
 * come back on one shared subscription to DownloadDataPacketUtil, which routes the PARAM reply to
 * downloadParamEmitter and each CONTENT packet to downloadEmitter. Those two emitter slots serve
 * one request at a time, so thumbnail and preview pulls go through a queue that starts the next
 * download only after the current one yields a frame or fails. requestFileList must run first: it
 * arms that queue and fills fileBeans, which the path-based pulls search.
 */
package com.galsatro.g48t

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.galsatro.g48t.bean.FileListData
import com.galsatro.g48t.bean.G48FileBean
import com.galsatro.g48t.bean.ParamData
import com.galsatro.g48t.enums.DownloadStatusDataType
import com.galsatro.g48t.enums.DownloadType
import com.galsatro.g48t.enums.G48TMessageId
import com.galsatro.g48t.message.CameraDownloadMediaFileMessage
import com.galsatro.g48t.message.CameraDownloadMediaFileStatusMessage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class G48DownloadController(val componentIndexType: ComponentIndexType) : IG48TDownloadController {
    companion object {
        /**
         * Keyed by port. getInstance treats a null index as PORT_1, so getInstance(null) and
         * getInstance() return the same controller until destroy removes it.
         */
        private val protocolMap = mutableMapOf<ComponentIndexType, G48DownloadController>()
        fun getInstance(componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1): G48DownloadController {
            return protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                G48DownloadController(componentIndexType ?: ComponentIndexType.PORT_1)
            }
        }
    }
    private val TAG: String = "G48DownloadController"
    var fileBeans: MutableList<G48FileBean> = mutableListOf()
        private set
    private var isDebug: Boolean = false
    private var MAX_DOWNLOAD_QUEUE_SIZE: Int = 30
    /**
     * Bytes per file-list packet; the list length in the PARAM reply is also divided by this to
     * count the packets expected.
     */
    private var MEDIA_FILE_LIST_PACKET_SIZE: Int = 16 * 1024 //包大小


    private var MEDIA_PREVIEW_PACKET_SIZE: Int = 10 * 1024 //包大小
    /**
     * Used for thumbnails and original files; previews use MEDIA_PREVIEW_PACKET_SIZE instead.
     */
    private var MEDIA_PACKET_SIZE: Int = 64 * 1000 //包大小

    private var disposableDownloadDataPacket: Disposable? = null

    init {
        // Subscribes as soon as the controller is built, so replies are routed for the
        // controller's whole life until destroy.
        registerDataPacket()
    }

    private val gson = Gson()
    /**
     * Each signal asks the dispatcher built in registerRequest to try the head of the queue.
     * Nothing listens until requestFileList has called registerRequest, so signals sent before
     * that are dropped.
     */
    private val downloadRequestProcessor: PublishProcessor<Boolean> = PublishProcessor.create()
    private var downloadRequestDisposable: Disposable? = null//下载队列

    /**
     * Pending thumbnail and preview downloads. The dispatcher always starts the first entry, so
     * pullPreviewImage inserts at the head and pullThumbnail appends.
     */
    private val observableDownloadList = CopyOnWriteArrayList<DownloadInfo>()

    private var downloadDisposable: Disposable? = null//下载队列
    /**
     * Set when a queued download is subscribed and cleared by its first frame, its error, or
     * requestFileList. While it is set, dispatch signals are ignored.
     */
    private var isDownloadBusy = AtomicBoolean(false)//true表示正在下载

    /**
     * Discards any pulls queued before a new file-list request and rebuilds the dispatcher.
     */
    private fun registerRequest() {
        downloadRequestDisposable?.dispose()
        observableDownloadList.clear()
        isDownloadBusy.set(false)
        // Signals are handled 200 ms late on the single scheduler, so dispatches never run
        // concurrently.
        downloadRequestDisposable =
            downloadRequestProcessor.delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single()).subscribe {
                    // A signal that arrives during a running download is dropped; the running
                    // download signals again when it finishes.
                    if (isDownloadBusy.get()) {
                        return@subscribe
                    }
                    try {
                        observableDownloadList.firstOrNull()?.let { entry ->
                            downloadDisposable?.dispose()
                            isDownloadBusy.set(true)
                            // Only one queued download runs at a time, because the reply router
                            // feeds a single pair of emitters.
                            downloadDisposable = entry.observable
                                .subscribeOn(SchedulerProvider.io())
                                .observeOn(SchedulerProvider.io())
                                .doOnError {
                                    // Errors still advance the queue; the callback receives
                                    // G48TCameraError(-1) from the subscribe error handler.
                                    isDownloadBusy.set(false)
                                    if (observableDownloadList.isNotEmpty())
                                        downloadRequestProcessor.onNext(true)
                                }.subscribe({
                                    // Runs on the first FrameBuffer emitted, which is the finished
                                    // file.
                                    isDownloadBusy.set(false)
                                    entry.callback.onData(it, null)
                                    if (observableDownloadList.isNotEmpty())
                                        downloadRequestProcessor.onNext(true)
                                }, { entry.callback.onError(G48TCameraError(-1)) })

                            // The entry leaves the queue as soon as it is subscribed, not when it
                            // finishes, so a new pull for the same path can be queued while it
                            // runs.
                            observableDownloadList.remove(entry)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
    }
    /**
     * Number of list packets expected, set from the PARAM reply in downloadMediaFileList.
     */
    private var totalPacketSize = AtomicInteger(0)

    /**
     * Next list packet index expected. It advances only when a reply carries exactly this index.
     */
    private var requestIndex = AtomicInteger(-1)
    private var requestEndIndex = AtomicInteger(0)


    private fun registerDataPacket() {
        disposableDownloadDataPacket?.dispose()
        disposableDownloadDataPacket = DownloadDataPacketUtil.getInstance(componentIndexType).messageProcessor
            .observeOn(Schedulers.io()) // 在 IO 线程中监听数据包
            .subscribeOn(Schedulers.single())
            .doOnError { it.printStackTrace() }
            .subscribe { msg ->
                when (msg.msgid) {
                    // Only file-download replies are handled; all other message ids are ignored.
                    G48TMessageId.DOWNLOAD_MEDIA_FILE_ACK -> {
                        val message =
                            msg as CameraDownloadMediaFileStatusMessage
                        when (message.downloadStatusDataType) {
                            DownloadStatusDataType.PARAM -> {
                                if (isDebug) Log.e(TAG, "register: DownloadStatusDataType.PARAM")
                                // The PARAM reply is emitted and then completed, so the outer
                                // stream of each download ends once its inner packet stream
                                // completes.
                                downloadParamEmitter?.onNext(message)
                                downloadParamEmitter?.onComplete()
                            }
                            DownloadStatusDataType.CONTENT -> {
                                // CONTENT packets go to whichever stream last installed itself as
                                // downloadEmitter; when none is installed they are discarded.
                                downloadEmitter?.onNext(message)
                            }
                            else -> {
                                Log.e(TAG, "register: ${message.downloadStatusDataType}")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
    }

    private var downloadParamEmitter: ObservableEmitter<CameraDownloadMediaFileStatusMessage>? = null
    private var downloadEmitter: ObservableEmitter<CameraDownloadMediaFileStatusMessage>? = null
    /**
     * Cold: nothing is sent until subscription. limit is sent as totalPacketSize, the number of
     * packets requested.
     */
    private fun downloadStart(start: Int, limit: Int, downloadType: DownloadType): Observable<CameraDownloadMediaFileStatusMessage> {
        return Observable.create<CameraDownloadMediaFileStatusMessage> { emitter ->
            val message = CameraDownloadMediaFileMessage()
            message.downloadType = downloadType //下载文件列表
            message.startPacketIndex = start
            message.totalPacketSize = limit
            message.packetSize = MEDIA_FILE_LIST_PACKET_SIZE //包大小

            val packet = message.pack()
            val bytes = packet?.encodePacket()//转成二进制数组
            // The emitter is stored before sending, so the PARAM reply has a target. Clearing
            // downloadEmitter stops content packets from reaching a previous request.
            downloadParamEmitter = emitter
            downloadEmitter = null
            Log.e(
                TAG,
                "downloadStart: ${System.currentTimeMillis()} ${start} $limit"
            )
            ProtocolManager.getInstance(componentIndexType).send(bytes)
        }
    }

    private fun downloadMediaFileList(): Observable<CameraDownloadMediaFileStatusMessage> {
        return downloadStart(
            requestIndex.get(),
            requestEndIndex.get() - requestIndex.get(),
            DownloadType.MEDIA_FILE_LIST
        ).concatMap {
            val data = (it.data as ParamData)
            //计算拆包最少需要接收文件的包数
            totalPacketSize.set(data.fileLength / MEDIA_FILE_LIST_PACKET_SIZE + if (0 < data.fileLength % MEDIA_FILE_LIST_PACKET_SIZE) 1 else 0)
            Log.e(
                TAG,
                "downloadMediaFileList: ${System.currentTimeMillis()}"
            )
            // This inner stream never completes by itself; it only forwards the CONTENT packets
            // routed to downloadEmitter.
            Observable.create<CameraDownloadMediaFileStatusMessage> { downloadEmitter = it }
        }
    }

    override fun requestFileList(
        start: Int,
        limit: Int
    ): Observable<List<G48FileBean>> {
        registerRequest()
        DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType =
            DownloadType.MEDIA_FILE_LIST

        val stringBuilder = StringBuffer()

        val list: MutableList<G48FileBean> = mutableListOf()
        // With start 0 and three packets, requestIndex goes 0, 1, 2, 3 and matches totalPacketSize
        // 3 on the last packet.
        requestIndex.set(start)
        requestEndIndex.set(start + limit)

        return downloadMediaFileList().doOnError { it.printStackTrace() }.concatMap {
            val data = (it.data as FileListData)
            //应答包索引应该和请求的包索引一样
            requestIndex.compareAndSet(data.startPacketIndex, data.startPacketIndex + 1)
            stringBuilder.append(String(data.packetData))
            // Emits true only when the expected packet count has been reached; the filter drops
            // every earlier false.
            return@concatMap Observable.just(totalPacketSize.get() == requestIndex.get())
        }.filter { it }.doOnError {
            isDownloadBusy.set(false)
        }.concatMap {
            val jsonList = stringBuilder.toString()
            val type = object : TypeToken<MutableList<G48FileBean>>() {}.type
            // The joined packet text is parsed as one JSON array of G48FileBean.
            val parsedList = gson.fromJson<MutableList<G48FileBean>>(jsonList, type)
            list.addAll(parsedList)
            // Entries with filesize 0 are removed, because downloadMediaFile errors on them.
            list.removeIf { it -> it.filesize == 0 }

            // fileBeans is replaced, not merged, so path lookups only see the latest requested
            // range.
            fileBeans.clear()
            fileBeans.addAll(list)

            isDownloadBusy.set(false)
            Observable.just(list)
        }
    }

    @Synchronized
    fun pullThumbnail(path: String, result: CompletionResultCallback<FrameBuffer, HEQError>) {
        val info = fileBeans.find {
            it.path == path.replace("preview://", "").replace("thumb://", "")
        }
        info?.apply {
            pullThumbnail(this)?.let {
                if (observableDownloadList.size < MAX_DOWNLOAD_QUEUE_SIZE) {
                    if (observableDownloadList.any { it.path == path }) return
                    try {
                        DownloadInfo(it, result).apply {
                            this.path = path
                        }.let {
                            observableDownloadList.add(it)
                            downloadRequestProcessor.onNext(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun downloadMediaFile(
        fileBean: G48FileBean,
        downloadType: DownloadType
    ): Observable<FrameBuffer> {
        // These counters and the buffer belong to one built Observable and are shared by its
        // retry; currentLength is reset when the new PARAM reply arrives.
        var fileLength = 0
        var currentLength = 0
        val frameBuffer = FrameBuffer()
        // Chosen from lastDownloadType as it stands when the Observable is built, before the
        // subscribe block below sets it to downloadType.
        val time =
            if (DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType == DownloadType.PREVIEW_IMAGE) 8000L else 10000L
        return Observable.create<CameraDownloadMediaFileStatusMessage> { emitter ->
            downloadEmitter = null
            DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType = downloadType
            val message = CameraDownloadMediaFileMessage()
            message.filePath = fileBean.path
            message.downloadType =
                DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType
            message.packetSize =
                if (DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType == DownloadType.PREVIEW_IMAGE) MEDIA_PREVIEW_PACKET_SIZE else MEDIA_PACKET_SIZE //包大小
            // A zero size signals an error to the subscriber.
            if (fileBean.filesize == 0)
                emitter.onError(Throwable("文件大小错误"))

            val packet = message.pack()
            val bytes = packet?.encodePacket()//转成二进制数组
            ProtocolManager.getInstance(componentIndexType).send(bytes)
            downloadParamEmitter = emitter
        }.concatMap {
            val data = (it.data as ParamData)
            fileLength = data.fileLength
            // frameSize is set to the whole file length, so every packet is copied into this one
            // buffer.
            frameBuffer.frameSize = data.fileLength
            currentLength = 0

            Observable.create<CameraDownloadMediaFileStatusMessage> { downloadEmitter = it }
        }.timeout(time, TimeUnit.MILLISECONDS)
            .retry(1)
            .concatMap {
                val data = (it.data as FileListData)
                // The copy is skipped when FrameBuffer has no buffer, but currentLength still
                // advances.
                frameBuffer.buffer?.let {
                    System.arraycopy(data.packetData, 0, it, currentLength, data.packetData.size)
                }
                // With 64000-byte packets and a 150000-byte file, packets land at offsets 0, 64000
                // and 128000. currentLength reaches 150000 on the third packet, which emits true.
                currentLength += data.packetData.size
                Observable.just(currentLength == fileLength)
            }
            .doOnError {
                // This logs every error that reaches it, not only timeouts.
                Log.e(TAG, "downloadMediaFile111 超时: ${fileBean.path}")
            }
            .filter {
                it
            }.concatMap {
                // Completing the content stream lets the whole chain complete after the buffer is
                // emitted.
                downloadEmitter?.onComplete()
                Observable.just(frameBuffer)
            }

    }

    override fun pullThumbnail(fileBean: G48FileBean): Observable<FrameBuffer> {
        // The whole thumbnail is emitted as one FrameBuffer, sent in MEDIA_PACKET_SIZE packets.
        return downloadMediaFile(fileBean, DownloadType.THUMB_IMAGE)
    }

    /**
     * Uses the same lookup and limits as the path-based pullThumbnail, but puts the entry at the
     * head of the queue, so it runs next, ahead of pending thumbnails.
     */
    @Synchronized
    fun pullPreviewImage(path: String, result: CompletionResultCallback<FrameBuffer, HEQError>) {
        val info = fileBeans.find {
            it.path == path.replace("preview://", "").replace("thumb://", "")
        }
        info?.apply {
            pullPreviewImage(this)?.let {
                if (observableDownloadList.size < MAX_DOWNLOAD_QUEUE_SIZE) {
                    if (observableDownloadList.any { it.path == path }) return
                    try {
                        DownloadInfo(it, result).apply {
                            this.path = path
                        }.let {
                            observableDownloadList.add(0, it)
                            downloadRequestProcessor.onNext(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun pullPreviewImage(fileBean: G48FileBean): Observable<FrameBuffer> {
        // Previews request MEDIA_PREVIEW_PACKET_SIZE packets.
        return downloadMediaFile(fileBean, DownloadType.PREVIEW_IMAGE)
    }

    /**
     * One received packet of an original-file download. isFinish marks the packet whose bytes
     * bring the running total to the file length.
     */
    inner class DownloadPacket(val frameBuffer: FrameBuffer) {
        var isFinish = false
    }

    /**
     * 只用于原画下载
     */
    private fun downloadOriginalMediaFile(fileBean: G48FileBean): Observable<DownloadPacket> {
        // There is no timeout or retry here, and the stream does not complete on its own, so the
        // consumer has to stop on isFinish.
        var fileLength = 0
        var currentLength = 0
        return Observable.create<CameraDownloadMediaFileStatusMessage> { emitter ->
            DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType =
                if (fileBean.path.endsWith(".jpg", true))
                    // Names ending in .jpg, in any case, are requested as images; everything else
                    // is requested as video.
                    DownloadType.ORIGINAL_IMAGE
                else DownloadType.ORIGINAL_VIDEO
            val message = CameraDownloadMediaFileMessage()
            message.filePath = fileBean.path
            message.downloadType =
                DownloadDataPacketUtil.getInstance(componentIndexType).lastDownloadType
            // This is 0 after pullOriginalFilePackets resets currentDownloadIndex to -1.
            message.startPacketIndex = currentDownloadIndex.get() + 1
            message.packetSize = MEDIA_PACKET_SIZE //包大小
            if (fileBean.filesize == 0)
                emitter.onError(Throwable("文件大小错误"))

            val packet = message.pack()
            val bytes = packet?.encodePacket()//转成二进制数组
            ProtocolManager.getInstance(componentIndexType).send(bytes)
            downloadParamEmitter = emitter
        }.concatMap {
            val data = (it.data as ParamData)
            fileLength = data.fileLength
            Observable.create<CameraDownloadMediaFileStatusMessage> { downloadEmitter = it }
        }.concatMap {
            val data = (it.data as FileListData)
            // Each packet gets its own FrameBuffer sized to that packet, unlike downloadMediaFile,
            // which fills one buffer.
            val frameBuffer = FrameBuffer().apply {
                this.frameSize = data.packetData.size
                this.buffer?.let { bytes ->
                    System.arraycopy(
                        data.packetData,
                        0,
                        bytes,
                        0,
                        data.packetData.size
                    )
                }
            }
            currentLength += data.packetData.size
            val packet = DownloadPacket(frameBuffer)
            // For a 100000-byte file in 64000-byte packets, the second packet of 36000 bytes
            // brings the total to 100000 and is marked finished.
            packet.isFinish = currentLength == fileLength
            Observable.just(packet)
        }
    }

    override fun pullOriginalFile(fileBean: G48FileBean): Observable<FrameBuffer> {
        // The whole original file is collected into one FrameBuffer, with the same timeout and
        // single retry as thumbnails and previews.
        return downloadMediaFile(
            fileBean,
            if (fileBean.path.endsWith(".jpg", true)) DownloadType.ORIGINAL_IMAGE else DownloadType.ORIGINAL_VIDEO
        )
    }

    private var currentDownloadIndex = AtomicInteger(-1)

    /**
     * 只用于原画下载其他使用{pullOriginalFile}
     */
    fun pullOriginalFilePackets(fileBean: G48FileBean): Observable<DownloadPacket> {
        currentDownloadIndex.set(-1)
        return downloadOriginalMediaFile(fileBean)
    }

    /**
     * Afterwards, getInstance for the same port builds a new controller with a fresh packet
     * subscription; this instance no longer receives replies.
     */
    fun destroy() {
        downloadRequestDisposable?.dispose()
        downloadDisposable?.dispose()
        disposableDownloadDataPacket?.dispose()
        observableDownloadList.clear()
        isDownloadBusy.set(false)
        protocolMap.remove(componentIndexType)
    }

    /**
     * A queued download: the cold Observable to subscribe, the callback for its result, and the
     * raw requested path used for duplicate checks.
     */
    private inner class DownloadInfo(
        var observable: Observable<FrameBuffer>,
        var callback: CompletionResultCallback<FrameBuffer, HEQError>
    ) {
        var path = ""
    }
}
