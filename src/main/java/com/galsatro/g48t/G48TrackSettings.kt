/*
 * Adapts a camera's region tracking and object detection to the ITrackSettings interface by
 * sending messages through ProtocolManager for the selected component index and relaying replies
 * and status streams to callbacks. Starting a track first sends a disable request, and only after
 * its reply sends the enable request with the rectangle scaled to a 1920x1080 frame. Track and
 * target status streams are subscribed only while at least one listener of that kind is
 * registered. The chosen model labels live in local state filled by setModelLabels or
 * getModelLabels and read by enableObjectDetect.
 */
package com.galsatro.g48t

import android.graphics.Point
import android.graphics.RectF
import android.util.Log

import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.ITrackSettings
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.g48t.common.IHEQCameraComponent
import com.galsatro.g48t.enums.YOLOModelType
import com.galsatro.g48t.message.CameraObjectDetectMessage
import com.galsatro.g48t.message.CameraRegionTrackMessage

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class G48TrackSettings: ITrackSettings, IHEQCameraComponent{

    private val TAG = javaClass.simpleName
    /**
     * Collects the subscriptions of one-off requests such as track start, stop, detection and
     * label queries.
     */
    private val compositeDisposable = CompositeDisposable()
    // 所有支持的模型标签
    private val supportModelLabels = arrayListOf<String>()
    // 当前自动识别的模型
    private val currentModel = arrayListOf<String>()
    private val targetCallBacks = arrayListOf<ITrackSettings.TargetCallBack>()
    private val trackCallBacks = arrayListOf<ITrackSettings.TrackCallBack>()
    /**
     * Set only when a start or stop request is acknowledged with code 0; the track status stream
     * does not update it.
     */
    private var isTracking: AtomicBoolean = AtomicBoolean(false)
    private var isObjectDetect: AtomicBoolean = AtomicBoolean(false)
    /**
     * Stays PORT_1 until setComponentIndexType changes it.
     */
    private var componentIndexType: ComponentIndexType = ComponentIndexType.PORT_1
    /**
     * Held apart from compositeDisposable so a stream can be disposed when its last listener is
     * removed, and replaced on resubscribe.
     */
    private var trackStatusDisposable: Disposable? = null
    private var objectStatusDisposable: Disposable? = null
    init {
        //获取所有支持的模型
        YOLOModelType.values().forEach {
            supportModelLabels.add(it.label)
        }
    }

    /**
     * Disposes any earlier subscription first, so only one stream feeds targetCallBacks; each
     * status forwards its target list to every registered callback.
     */
    private fun subscribeTarget(){
        objectStatusDisposable?.dispose()
        objectStatusDisposable = ProtocolManager.getInstance(componentIndexType).objectDetectStatusFlowable.doOnError{
            it.printStackTrace()
        }.subscribe { cameraObjectDetectStatus ->
            targetCallBacks.forEach {
                // 检测到的目标列表
                it.onTarget(cameraObjectDetectStatus.targetList)
            }
        }
    }

    /**
     * Status 0 maps to Tracking and any other value to UnTrack, so a status of 2 gives UnTrack.
     * Listeners are told only when trackTarget is non-null, and they receive its rectF.
     */
    private fun subscribeTrack(){
        trackStatusDisposable?.dispose()
        trackStatusDisposable = ProtocolManager.getInstance(componentIndexType).regionTrackStatusFlowable.doOnError{
            it.printStackTrace()
        }.subscribe({ cameraRegionTrackStatus ->
            var trackStatus = ITrackSettings.TrackStatus.Tracking
            if(cameraRegionTrackStatus.trackStatus != 0) trackStatus = ITrackSettings.TrackStatus.UnTrack
                cameraRegionTrackStatus.trackTarget?.run {
                    trackCallBacks.forEach {
                        it.onTrack(trackStatus, this.rectF)
                    }
                }
        })
    }

    /**
     * Converts the normalized rect to pixels, truncating with toInt: left 0.25, top 0.5, width
     * 0.1, height 0.2 give start (480, 540), width 192, height 216. Reply 0 marks tracking and
     * reports success as onError(null); other codes become a G48TCameraError with that code, and a
     * stream failure reports -1.
     */
    private fun startTrackSend(rect: RectF, result: CompletionCallback<HEQError>){
        val message = CameraRegionTrackMessage()
        message.enableTrack = true
        message.startPoint = Point((rect.left * 1920).toInt(), (rect.top * 1080).toInt())
        message.width = (rect.width() * 1920).toInt()
        message.height = (rect.height() * 1080).toInt()

        val disposable = ProtocolManager.getInstance(componentIndexType).regionTracking(message).doOnError{
            it.printStackTrace()
        }.subscribe({
            if(it.toInt() == 0){
                isTracking.set(true)
                result.onError(null)
            }else {
                result.onError(G48TCameraError(it.toInt()))
            }
        }, {
            result.onError(G48TCameraError(-1))
        })
        compositeDisposable.add(disposable)
    }

    /**
     * Any reply to the disable request, including a non-zero code, continues to startTrackSend;
     * only a stream failure ends the sequence with -1. Chaining inside this subscribe keeps the
     * enable from going out before the disable is answered.
     */
    override fun startTrack(rect: RectF, result: CompletionCallback<HEQError>) {
        val message = CameraRegionTrackMessage()
        message.enableTrack = false
        val disposable = ProtocolManager.getInstance(componentIndexType).regionTracking(message).doOnError{
            it.printStackTrace()
        }.subscribe({
            startTrackSend(rect, result)
        }, {
            result.onError(G48TCameraError(-1))
        })
        compositeDisposable.add(disposable)
    }

    /**
     * Same reply handling as startTrackSend, but code 0 clears the tracking flag.
     */
    override fun stopTrack(result: CompletionCallback<HEQError>){
        Log.e(TAG, "stopTrack: ", )
        val message = CameraRegionTrackMessage()
        message.enableTrack = false
        val disposable = ProtocolManager.getInstance(componentIndexType).regionTracking(message).doOnError {
            it.printStackTrace()
        }.subscribe({
            if(it.toInt() == 0){
                isTracking.set(false)
                result.onError(null)
            }else {
                result.onError(G48TCameraError(it.toInt()))
            }
        }, {
            result.onError(G48TCameraError(-1))
        })
        compositeDisposable.add(disposable)
    }

    /**
     * The first listener also opens the status subscription; a listener already present is
     * ignored, so each gets one call per event.
     */
    override fun addTrackCallBack(trackCallBack: ITrackSettings.TrackCallBack) {
        if(trackCallBacks.isEmpty()){
            trackCallBacks.add(trackCallBack)
            subscribeTrack()
        }else {
            if(trackCallBacks.contains(trackCallBack)) return
            trackCallBacks.add(trackCallBack)
        }
    }

    /**
     * Once the list is empty the stream is disposed; a later add subscribes anew.
     */
    override fun removeTrackCallBack(trackCallBack: ITrackSettings.TrackCallBack) {
        trackCallBacks.remove(trackCallBack)
        if(trackCallBacks.isEmpty()){
            trackStatusDisposable?.dispose()
        }
    }

    /**
     * Answers from the local flag without asking the camera.
     */
    override fun isTracking(result: CompletionResultCallback<Boolean, HEQError>) {
        result.onData(isTracking.get(), null)
    }

    /**
     * With no labels chosen, every supported label is stored in currentModel and sent, so the list
     * stays filled afterwards. The local flag takes the requested value as soon as any reply
     * arrives, even a non-zero one.
     */
    override fun enableObjectDetect(enable: Boolean, result: CompletionCallback<HEQError>) {
        val message = CameraObjectDetectMessage()

        message.enableObjectTrack = enable
        val models = arrayListOf<YOLOModelType>()
        if(currentModel.isEmpty()){//如果当前model为空,则添加所有的模型
            YOLOModelType.values().forEach {
                currentModel.add(it.label)
            }
        }
        currentModel.forEach{
            // Labels stored by setModelLabels are passed to find exactly as given.
            models.add(YOLOModelType.find(it))
        }
        message.addModels(models)
        val disposable = ProtocolManager.getInstance(componentIndexType).objectDetect(message).doOnError{
            it.printStackTrace()
        }.subscribe {
            isObjectDetect.set(enable)
            Log.e(TAG, "enableObjectDetect: " + isObjectDetect.get())
            if(it.toInt() == 0){
                result.onError(null)
            }else result.onError(G48TCameraError(it.toInt()))
        }
        compositeDisposable.add(disposable)
    }

    /**
     * Asks the camera on each call rather than reading the local flag; a failure reports code -1.
     */
    override fun isObjectDetect(result: CompletionResultCallback<Boolean, HEQError>) {
        val disposable = ProtocolManager.getInstance(componentIndexType).detectLabel.doOnError{
            it.printStackTrace()
            result.onError(G48TCameraError(-1))
        }.subscribe {
            result.onData(it.detectEnable, null)
        }
        compositeDisposable.add(disposable)
    }

    /**
     * Hands out the list built in init.
     */
    override fun getSupportModelLabels(result: CompletionResultCallback<List<String>, HEQError>) {
        result.onData(supportModelLabels, null)
    }

    /**
     * Replaces currentModel with the labels the camera reports and syncs the detect flag, so a
     * following enableObjectDetect resends these models.
     */
    override fun getModelLabels(result: CompletionResultCallback<List<String>, HEQError>) {
        val disposable = ProtocolManager.getInstance(componentIndexType).detectLabel.doOnError{
            it.printStackTrace()
            result.onError(G48TCameraError(-1))
        }.subscribe {
            val labels = arrayListOf<String>()
            isObjectDetect.set(it.detectEnable)// 同步是否开启目标检测
            it.detectLabel.forEach{model ->
                labels.add(model.label)
                Log.e(TAG, "getModelLabels: $model")
            }
            currentModel.clear()
            currentModel.addAll(labels)
            result.onData(labels, null)
        }
        compositeDisposable.add(disposable)
    }

    /**
     * Only stores labels locally, sending nothing until enableObjectDetect, and always reports
     * success. An empty list makes the next enableObjectDetect fall back to all models.
     */
    override fun setModelLabels(labels: List<String>, result: CompletionCallback<HEQError>) {
        labels.forEach {
            Log.e(TAG, "setModelLabels: $it")
        }
        currentModel.clear()
        currentModel.addAll(labels)
        Log.e(TAG, "setModelLabels: ${currentModel.size}")
        result.onError(null)
    }

    /**
     * Same first-listener subscription and duplicate rule as addTrackCallBack, for detected
     * targets.
     */
    override fun addTargetCallBack(trackCallBack: ITrackSettings.TargetCallBack) {
        if(targetCallBacks.isEmpty()){
            targetCallBacks.add(trackCallBack)
            subscribeTarget()
        }else {
            if(targetCallBacks.contains(trackCallBack)) return
            targetCallBacks.add(trackCallBack)
        }
    }

    /**
     * Disposes the target stream once no listener remains.
     */
    override fun removeTargetCallBack(trackCallBack: ITrackSettings.TargetCallBack) {
        targetCallBacks.remove(trackCallBack)
        if(targetCallBacks.isEmpty()){
            objectStatusDisposable?.dispose()
        }
    }

    /**
     * Decided from the model FourLightManager reports for the current index.
     */
    override fun isSupportManualDetect(): Boolean {
        val model = FourLightManager.getInstance(componentIndexType).model
        return HEQCameraUtils.isHEQProtocolCamera(model)
    }

    /**
     * Applies only to later requests and subscriptions; active status subscriptions keep the
     * manager they were created with.
     */
    override fun setComponentIndexType(componentIndexType: ComponentIndexType) {
        this.componentIndexType = componentIndexType
    }
}
