/*
 * Shows the connected camera's settings as rows in a RecyclerView, under two tabs. The first tab
 * shows video rows or image rows, depending on the camera mode reported by `getMode`; the second
 * shows an SD card row. Each group's rows are built once from asynchronous SDK callbacks and
 * cached in `settingGroup`, then handed to `settingAdapter` whenever the group is shown again. A
 * row click is dispatched by its `settingType`: a parent row loads its list of choices, and a
 * choice row applies the value to the camera, updates the parent's description and shows the
 * cached group again. The setup runs on the first `onAttachedToWindow`, and `setVisibility` keeps
 * the widget invisible while no usable camera is connected.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IFileSystem
import com.galsatro.drone.camera.IImageSettings
import com.galsatro.drone.camera.IRecordSettings
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.PhotoSize
import com.galsatro.drone.camera.enums.ResolutionType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.adapter.setting.SettingRootAdapter
import com.galsatro.uxsdk.bean.SettingBean

class CameraSettingWidget(context: Context) : ConstraintLayout(context) {

    /**
     * Kotlin `lazy` caches its first result, including null, so if no camera is present on first
     * access these settings stay null for the life of the widget.
     */
    private val cameraSetting: ISetting? by lazy {
        HEQSDKManager.instance.getCamera()?.settings
    }

    private val cameraRecordSetting: IRecordSettings? by lazy {
        cameraSetting?.recordSettings
    }

    private val imageSetting: IImageSettings? by lazy {
        cameraSetting?.imageSettings
    }
    private val infraredSetting: IThermalSettings? by lazy {
        cameraSetting?.infraredSetting
    }
    private val fileSystem: IFileSystem? by lazy {
        HEQSDKManager.instance.getCamera()?.fileSystem
    }

    /**
     * Caches each group's rows; an empty list means the group has not been loaded yet, which is
     * how the tab handler decides between loading and reusing.
     */
    internal val settingGroup = mutableMapOf<Group, MutableList<SettingBean>>()
    internal val settingAdapter = SettingRootAdapter()
    private lateinit var view: View
    private lateinit var tabTitle: TabLayout
    private lateinit var settingRecyclerView: RecyclerView

    /**
     * `Video` and `Image` are both shown under the first tab, chosen by camera mode; `Other`
     * belongs to the second tab.
     */
    enum class Group {
        Video, Image,
        Other
    }

    /**
     * Every group gets a list up front, so the `settingGroup[...]?.` lookups elsewhere find a list
     * to fill.
     */
    init {
        settingGroup[Group.Video] = mutableListOf()
        settingGroup[Group.Image] = mutableListOf()
        settingGroup[Group.Other] = mutableListOf()


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guards against a second attach, which would otherwise inflate and add another copy of
        // the layout and register the listeners again.
        if (::view.isInitialized) return
        view = LayoutInflater.from(context).inflate(R.layout.widget_camera_setting, null, false)
        tabTitle = view.findViewById(R.id.tab)
        tabTitle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 shows video or image rows by the current camera mode; any mode other
                // than `RECORD_VIDEO` or `SHOOT_PHOTO` adds nothing. Position 1 shows the SD card
                // group.
                when (tab?.position) {
                    0 -> {
                        HEQSDKManager.instance.getCamera()?.apply {
                            control?.getMode(object : CompletionResultCallback<CameraMode, HEQError?> {
                                override fun onData(data: CameraMode, error: HEQError?) {
                                    if (data == CameraMode.RECORD_VIDEO) {
                                        val group = settingGroup[Group.Video]
                                        // An empty cached list means no row has arrived yet, so it
                                        // is loaded from the camera; otherwise the cached rows are
                                        // shown again without a new query.
                                        if (group.isNullOrEmpty()) {
                                            initVideoGroup()
                                        } else {
                                            settingGroup[Group.Video]?.let { settingAdapter.addAllData(it) }
                                        }
                                    } else if (data == CameraMode.SHOOT_PHOTO) {
                                        val group = settingGroup[Group.Image]
                                        if (group.isNullOrEmpty()) {
                                            initImageGroup()
                                        } else {
                                            settingGroup[Group.Image]?.let { settingAdapter.addAllData(it) }
                                        }
                                    }
                                }

                                override fun onError(error: HEQError?) {
                                }

                            })
                        }
                    }

                    1 -> {
                        if (settingGroup[Group.Other].isNullOrEmpty()) {
                            initOtherGroup()
                        } else {
                            settingGroup[Group.Other]?.let { settingAdapter.addAllData(it) }
                        }
                    }
                }

            }


            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        settingRecyclerView = view.findViewById(R.id.setting_recycler)
        settingRecyclerView.layoutManager = LinearLayoutManager(context)
        settingAdapter.setEvent(object : SettingRootAdapter.Event {
            override fun onClickItem(position: Int, settingBean: SettingBean) {
                when (settingBean.settingType) {
                    // These casts rely on the `SetVideoSize` and `SetImageSize` rows having been
                    // built with a `ResolutionType` or `PhotoSize` in `data` by the two `ready...`
                    // methods below.
                    SettingBean.Type.SetVideoSize -> setVideoSizeSetting(settingBean.data as ResolutionType)
                    SettingBean.Type.SetImageSize -> setImageSizeSetting(settingBean.data as PhotoSize)
                    SettingBean.Type.ReadyVideoSize -> readyVideoSizeSetting()
                    SettingBean.Type.ReadyImageSize -> readyPhotoSizeSetting()
                    SettingBean.Type.SDFormat -> formatSD()
                    else -> {}
                }
            }

        })
        settingRecyclerView.adapter = settingAdapter
        addView(view)


        //按相机当前模式初始化视频或图片参数
        HEQSDKManager.instance.getCamera()?.apply {
            // The first fill on attach follows the camera's current mode. The first tab's
            // selection handler later reuses whatever this call has cached.
            control?.getMode(object : CompletionResultCallback<CameraMode, HEQError?> {
                override fun onData(data: CameraMode, error: HEQError?) {
                    if (data == CameraMode.RECORD_VIDEO) {
                        initVideoGroup()
                    } else if (data == CameraMode.SHOOT_PHOTO) {
                        initImageGroup()
                    }
                }

                override fun onError(error: HEQError?) {
                }

            })

        }
    }


    private fun formatSD() {
        fileSystem?.formatSD(object : CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    //设置图片尺寸
    private fun setImageSizeSetting(photoSize: PhotoSize) {
        // The SDK reports completion through `onError`, and a null error is taken as success. The
        // adapter is cleared, then on success the cached `ReadyImageSize` row takes the new size
        // as its description, and the Image group is shown again whether or not the call failed.
        imageSetting?.setImageSize(photoSize, object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                this@CameraSettingWidget.settingAdapter.clearData()
                if (error == null) settingGroup[Group.Image]?.find { it.settingType == SettingBean.Type.ReadyImageSize }?.apply {
                    description = photoSize.value
                }
                settingGroup[Group.Image]?.let { this@CameraSettingWidget.settingAdapter.addAllData(it) }
            }
        })
    }

    //设置视频尺寸
    private fun setVideoSizeSetting(resolutionType: ResolutionType) {
        cameraRecordSetting?.setResolution(resolutionType, object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
                settingAdapter.clearData()
                // Only the cached parent row is updated; the choice rows that were on screen are
                // dropped by `clearData` and are not kept.
                if (error == null) settingGroup[Group.Video]?.find { it.settingType == SettingBean.Type.ReadyVideoSize }?.apply {
                    description = resolutionType.value
                }
                settingGroup[Group.Video]?.let { settingAdapter.addAllData(it) }
            }
        })
    }

    /**
     * Builds one `SetVideoSize` row for each resolution the camera supports, with the enum itself
     * stored in `data` for the click handler. These rows are handed to the adapter but never
     * stored in `settingGroup`, so the cached Video group keeps only its parent row.
     */
    private fun readyVideoSizeSetting() {
        cameraRecordSetting?.supportResolutionList(object : CompletionResultCallback<List<ResolutionType>, HEQError?> {
            override fun onData(data: List<ResolutionType>, error: HEQError?) {
                if (error == null) {
                    val list = mutableListOf<SettingBean>()
                    data.forEach { resolutionType ->
                        val settingBean = SettingBean()
                        settingBean.title = resolutionType.value
                        settingBean.data = resolutionType
                        settingBean.settingType = SettingBean.Type.SetVideoSize
                        list.add(settingBean)
                    }
                    settingAdapter.addAllData(list)
                }
            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    /**
     * Builds one `SetImageSize` row for each supported photo size, in the same way as the video
     * list, without caching them.
     */
    private fun readyPhotoSizeSetting() {
        imageSetting?.getSupportImageSize(object : CompletionResultCallback<List<PhotoSize>, HEQError?> {
            override fun onData(data: List<PhotoSize>, error: HEQError?) {
                if (error == null) {
                    val list = mutableListOf<SettingBean>()
                    data.forEach { photoSize ->
                        val settingBean = SettingBean()
                        settingBean.title = photoSize.value
                        settingBean.data = photoSize
                        settingBean.settingType = SettingBean.Type.SetImageSize
                        list.add(settingBean)
                    }
                    settingAdapter.addAllData(list)
                }
            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    /**
     * 初始化视频参数
     */
    internal fun initVideoGroup() {


        // Shows the cached rows at once (none on first use). When the current resolution arrives,
        // one `ReadyVideoSize` parent row is appended to the group and the whole group is handed
        // to the adapter again.
        settingGroup[Group.Video]?.let { settingAdapter.addAllData(it) }

        cameraRecordSetting?.getCurrentResolution(object : CompletionResultCallback<ResolutionType, HEQError?> {
            override fun onData(data: ResolutionType, error: HEQError?) {
                if (error == null) {
                    val resolutionBean = SettingBean()
                    resolutionBean.title = context.getString(R.string.uxsdk_video_size)
                    resolutionBean.description = data.value
                    resolutionBean.settingType = SettingBean.Type.ReadyVideoSize
                    resolutionBean.hasChildSetting = true
                    settingGroup[Group.Video]?.add(resolutionBean)
                    settingGroup[Group.Video]?.let { settingAdapter.addAllData(it) }
                }
            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    /**
     * 初始化图片参数
     */
    internal fun initImageGroup() {

        // Same two-step fill as the video group: the cached rows are shown now, and one
        // `ReadyImageSize` row is appended once the current size is known.
        settingGroup[Group.Image]?.let { settingAdapter.addAllData(it) }
        imageSetting?.getImageSize(object : CompletionResultCallback<PhotoSize, HEQError?> {
            override fun onData(data: PhotoSize, error: HEQError?) {
                if (error == null) {
                    val imageSizeBean = SettingBean()
                    imageSizeBean.title = context.getString(R.string.uxsdk_image_size)
                    imageSizeBean.description = data.value
                    imageSizeBean.settingType = SettingBean.Type.ReadyImageSize
                    imageSizeBean.hasChildSetting = true
                    settingGroup[Group.Image]?.add(imageSizeBean)
                    settingGroup[Group.Image]?.let { settingAdapter.addAllData(it) }
                }
            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    /**
     * Builds the single SD card row. It has type `SDFormat` and a child setting in both branches;
     * only the description shows whether the card is mounted.
     */
    private fun initOtherGroup() {
        fileSystem?.isSDCardMount(object : CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {
                val bean = SettingBean()
                bean.title = "SDCard"
                bean.settingType = SettingBean.Type.SDFormat
                bean.hasChildSetting = true
                if (data) {
                    bean.description = context.getString(R.string.uxsdk_sd_card_format)
                    bean.settingType = SettingBean.Type.SDFormat
                    bean.hasChildSetting = true
                } else {
                    bean.description = context.getString(R.string.uxsdk_sd_card_unmount)
                }
                settingGroup[Group.Other]?.add(bean)
                settingGroup[Group.Other]?.let { settingAdapter.addAllData(it) }
            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    fun initData() {

    }

    /**
     * Only a `VISIBLE` request is checked; other values pass through unchanged. If `camera` is
     * null, `setting` is also null, so the `||` chain stops before `camera.isConnected`. Example:
     * `VISIBLE` with a disconnected camera, or a camera of type `G640_T`, ends as `INVISIBLE`.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            //查看相机设置是否可用
            val camera = HEQSDKManager.instance.getCamera()
            val setting = camera?.settings
            val cameraType = camera?.cameraType
            if (setting == null || camera.isConnected.not() || cameraType == CameraType.G640_T || cameraType == null) {
                super.setVisibility(View.INVISIBLE)
                return
            }
        }
        super.setVisibility(visibility)
    }
}
