package com.galsatro.drone.camera

import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.BaseComponent

/**
 * A sub-controller the camera lacks is null, so callers must handle its absence.
 */
interface ICamera : BaseComponent {
    fun connect()

    // 获取相机控制，拍摄、录制、变焦等功能
    val control: IController?

    // 获取回放控制
    val playBack: IPlayBack?

    // 获取相机预览
    val preview: IPreview?

    // 获取文件系统
    val fileSystem: IFileSystem?

    /**
     * 获取相机设置控制器
     */
    val settings: ISetting?



    fun addConnectListener(cameraConnectListener: CameraConnectListener)

    /**
     * Takes the same listener type as addConnectListener, so keep the reference that was added.
     */
    fun removeConnectListener(cameraConnectListener: CameraConnectListener)

    fun disconnect()

    fun destroy()

    // 相机类型
    val cameraType: CameraType

    // 是否多镜头相机
    val isMultiLens: Boolean

}
