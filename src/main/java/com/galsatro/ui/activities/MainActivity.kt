/*
 * Runs the main flight screen, where a map container and an FPV container swap between full and
 * minimized size, alongside a settings panel, top bar, thermal and laser widgets and a VIO home
 * picker. MainViewModel LiveData (fpvMax, clearScreen, page states) drives most visibility
 * changes. onCreate sets up views and listeners and may start a custom network RTK service from
 * stored settings. initData registers on EventBus and, after 200 ms, adds the map components and
 * posts the stored center-point and grid-line types back to this activity's own subscribers. A
 * "MissionType" extra makes a MissionLoadManager load a mission fragment once the map widget is
 * ready, and the lifecycle callbacks forward resume, pause and destroy to the FPV and map widgets.
 */
package com.galsatro.ui.activities

import android.os.Bundle
import android.util.Log
import android.view.View

import com.galsatro.R
import com.galsatro.ch4ux.CH4KeyMap
import com.galsatro.ch4ux.events.ShowChartEvent
import com.galsatro.ch4ux.map.CH4LeakMapComponent
import com.galsatro.data.bean.UIConfigBean
import com.galsatro.data.event.ComponentAttached
import com.galsatro.databinding.ActivityMainBinding
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.commom.LocationCoordinate3D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.rtk.CustomRTKManager
import com.galsatro.drone.rtk.RTKCustomNetworkSetting
import com.galsatro.drone.rtk.RTKManager
import com.galsatro.mapkit.mapkit.core.Mapkit
import com.galsatro.mapkit.mapkit.core.camera.HEQCameraUpdateFactory
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.mapkit.core.models.HEQBitmapDescriptorFactory
import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarker
import com.galsatro.mapkit.mapkit.core.models.annotations.HEQMarkerOptions
import com.galsatro.mapkit.plot.PlotComponent
import com.galsatro.mission.MissionLoadManager
import com.galsatro.mission.enums.MissionType
import com.galsatro.mission.fragment.MissionBaseFragment
import com.galsatro.ui.event.MainEvent
import com.galsatro.ui.viewmodel.MainViewModel
import com.galsatro.ui.viewmodel.MainViewModel.SubPageState
import com.galsatro.ui.widget.FPVContainer
import com.galsatro.ui.widget.LaserLocationWidget
import com.galsatro.ui.widget.MapContainer
import com.galsatro.ui.widget.ThermalOptionView
import com.galsatro.ui.widget.VIOHomeWidget
import com.galsatro.uxsdk.bean.DoubleCleanScreen
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.CenterPointView
import com.galsatro.uxsdk.widget.GridLineView
import com.galsatro.uxsdk.widget.SimulateControlWidget
import com.galsatro.uxsdk.widget.TopBarWidget
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

import io.reactivex.rxjava3.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements MainEvent so the layout can call onFPVClick; binding.event is set to this activity in
 * onCreate.
 */
class MainActivity : BaseVmDbActivity<MainViewModel, ActivityMainBinding>(), MainEvent {

    private var disposable: Disposable? = null

    /**
     * Stays null until the first VIO location, setting or map click, which creates it through
     * initVIOMarker. Every handler checks for null first and moves the existing marker instead of
     * adding a second one.
     */
    var vioHomeMarker: HEQMarker? = null

    val visualLanding = MMKVClient.decodeBool("VISUAL_LANDING_ENABLE", false)

    /**
     * Both values are read once when the activity is constructed, so a newly stored camera type
     * only takes effect in a new activity. camera == CameraType.CH4 gates the leak map component
     * and the methane chart.
     */
    private val cameraType = MMKVClient.decodeInt("CameraType", 999)
    private val camera = CameraType.find(cameraType)

    override fun initContentView(): Int {
        return R.layout.activity_main
    }

    override fun initVariableId(): Int {
        return 4
    }

    private fun initSDK() {
        viewModel.registerEvent()
    }

    /**
     * Builds a draggable marker centred on the point (anchor 0.5, 0.5) with z-index 10, and its
     * vector icon is rasterized at 100 by 100. If getDrawable returns null, no icon is set. The
     * VIO widget gets the same point, so its fields match the marker.
     */
    internal fun initVIOMarker(heqLatLng: HEQLatLng) {
        val heqMarkerOptions = HEQMarkerOptions().apply {
            position(heqLatLng)
            anchor(0.5f, 0.5f)
            draggable(true)
            zIndex(10)
            getDrawable(R.mipmap.app_ic_vio_takeoff)?.let {
                icon(Mapkit.getBitmapFromVectorDrawable(it, 100, 100).let { bitmap ->
                    HEQBitmapDescriptorFactory.fromBitmap(bitmap)
                })
            }
        }
        binding.vioWidget.updateLocation(heqLatLng)
        // Keeps the returned marker so that later clicks, drags and widget events move it rather
        // than adding another.
        vioHomeMarker = binding.mapView.mapWidget.map.addMarker(heqMarkerOptions)
    }

    /**
     * Lazy, so the first access creates it; that access can come from the mission setup or from
     * the fpvMax observer.
     */
    private val missionLoadManager: MissionLoadManager by lazy {
        MissionLoadManager()
    }

    private fun initView() {
        binding.mapView.setMapEvent(object : MapContainer.MapEvent {
            // Mission loading waits for this callback because attachMap is handed
            // binding.mapView.mapWidget, which must exist by then.
            override fun onMapWidgetReady() {
                binding.mapOption.attachMapWidget(binding.mapView.mapWidget)
                val intExtra = intent.getIntExtra("MissionType", -1)
                intent.getIntExtra("MissionId", -1)
                // -1 means no mission was requested, and the screen stays in its manual state.
                // Otherwise the main state becomes 1 and the sub state MissionEdit. The manager is
                // then bound to this activity, the map, missionEvent and the mission_fragment
                // container, in that order, before a mission is shown.
                if (intExtra != -1) {
                    viewModel.pageMainState.postValue(1)
                    viewModel.pageSubState.postValue(SubPageState.MissionEdit)
                    missionLoadManager.with(this@MainActivity)
                    missionLoadManager.attachMap(binding.mapView.mapWidget)
                    missionLoadManager.setEvent(missionEvent)
                    missionLoadManager.into(R.id.mission_fragment)
                    // 0, 1 and 2 select waypoint, 2D mapping and strip mapping, each with the
                    // planPath extra. Any other value still sets the page states and binds the
                    // manager, but shows nothing.
                    when (intExtra) {
                        0 -> {
                            missionLoadManager.show(
                                MissionType.Waypoint, intent.getStringExtra("planPath")
                            )
                        }

                        1 -> {
                            missionLoadManager.show(
                                MissionType.Mapping2D, intent.getStringExtra("planPath")
                            )
                        }

                        2 -> {
                            missionLoadManager.show(
                                MissionType.MappingStrip, intent.getStringExtra("planPath")
                            )
                        }
                    }
                }
            }
        })
        // Tapping the simulate widget folds the settings panel. The thermal FPV view is enabled
        // only when fpvMax is exactly true; null counts as false.
        binding.simulateWidget.setOnClickListener {
            binding.settingPanel.fold()
            binding.thermalTemperatureView.setFPVEnable(viewModel.fpvMax.value == true)
        }
        // The map click and marker drag listeners installed here are removed in onDismiss and
        // when the widget is hidden through the else branch.
        binding.vio.setOnClickListener {
            // The widget's visibility is the toggle state: a tap while it is hidden opens the
            // picker, and a tap while it is shown goes to the else branch.
            if (binding.vioWidget.visibility != View.VISIBLE) {
                binding.vioWidget.visibility = View.VISIBLE
                vioHomeMarker?.setDraggable(true)
                binding.mapView.mapWidget.map.setOnMapClickListener(vioMapListener)
                binding.mapView.mapWidget.map.setOnMarkerDragListener(vioMarkerDragListener)
                binding.vioWidget.setEvent(object : VIOHomeWidget.Event {
                    // Only previews a location. The camera centres on it at zoom 15 and the marker
                    // is created or moved, but nothing is sent to the aircraft.
                    override fun onLocation(locationCoordinate2D: LocationCoordinate2D) {
                        val heqLatLng = HEQLatLng(
                            locationCoordinate2D.latitude, locationCoordinate2D.longitude
                        )
                        binding.mapView.mapWidget.map.moveCamera(
                            HEQCameraUpdateFactory.newCameraPosition(
                                HEQCameraPosition(
                                    HEQLatLng(
                                        locationCoordinate2D.latitude,
                                        locationCoordinate2D.longitude
                                    ), 15f
                                )
                            )
                        )

                        // On the first location, initVIOMarker builds the marker and already uses
                        // this point, so the return skips setPosition.
                        if (vioHomeMarker == null) {
                            initVIOMarker(heqLatLng)
                            return
                        }
                        vioHomeMarker?.setPosition(heqLatLng)
                    }

                    // Makes the same camera move as onLocation, but also sends the point to the
                    // flight controller as the VIO home with altitude 0.0.
                    override fun onSetting(locationCoordinate2D: LocationCoordinate2D) {
                        val heqLatLng = HEQLatLng(
                            locationCoordinate2D.latitude, locationCoordinate2D.longitude
                        )
                        binding.mapView.mapWidget.map.moveCamera(
                            HEQCameraUpdateFactory.newCameraPosition(
                                HEQCameraPosition(
                                    heqLatLng, 15f
                                )
                            )
                        )
                        HEQSDKManager.getInstance().flightController.setVIOHome(
                            LocationCoordinate3D(
                                locationCoordinate2D.latitude,
                                locationCoordinate2D.longitude, 0.0
                            )
                        )
                        // The success toast is shown straight after setVIOHome is called, whatever
                        // that call reports.
                        ToastUtils.showShort(getString(R.string.app_param_set_success))

                        if (vioHomeMarker == null) {
                            initVIOMarker(heqLatLng)
                            return
                        }
                        vioHomeMarker?.setPosition(heqLatLng)
                    }

                    // Locks the marker again, so it cannot be dragged while the picker is hidden;
                    // the else branch of the button does the same steps.
                    override fun onDismiss() {
                        binding.vioWidget.visibility = View.GONE
                        vioHomeMarker?.setDraggable(false)
                        binding.mapView.mapWidget.map.removeOnMarkerDragListener(vioMarkerDragListener)
                        binding.mapView.mapWidget.map.removeOnMapClickListener(vioMapListener)

                    }
                })
            } else {
                binding.vioWidget.visibility = View.GONE
                vioHomeMarker?.setDraggable(false)
                binding.mapView.mapWidget.map.removeOnMarkerDragListener(vioMarkerDragListener)
                binding.mapView.mapWidget.map.removeOnMapClickListener(vioMapListener)
            }
        }
        // An intercepted touch brings the map to full size through fpvMapChange(false); a normal
        // touch only folds the settings panel.
        binding.mapView.setInterceptEvent(object : MapContainer.InterceptEvent {
            override fun intercept() {
                fpvMapChange(false)
            }

            override fun normal() {
                binding.settingPanel.fold()
            }
        })
        binding.topBar.setWidgetEvent(object : TopBarWidget.WidgetEvent {
            override fun onBack(view: View) {
                finish()
            }

            // The panel is attached to the activity on every open, before it expands. Thermal FPV
            // interaction is switched off while the panel is open.
            override fun onSetting(view: View) {
                binding.settingPanel.attachActivity(this@MainActivity)
                binding.settingPanel.expand()
                binding.thermalTemperatureView.setFPVEnable(false)
            }
        })

        // The stored SHOW_VOYAGE flag defaults to false; later changes arrive through
        // onShowVoyageChange.
        binding.flightInfo.showVoyage(MMKVClient.decodeBool("SHOW_VOYAGE", false))

        initThermalOptionEvent()

        // The grid overlay is sized to the full screen width and height from ScreenUtils, not to
        // its own layout bounds.
        binding.gridLine.adjustDimensions(
            ScreenUtils.getScreenWidth(this),
            ScreenUtils.getScreenHeight(this)
        )

    }

    /**
     * The mission fragment calls these handlers through MissionLoadManager.setEvent. They map
     * mission progress onto pageMainState and pageSubState.
     */
    private val missionEvent = object : MissionBaseFragment.Event {
        override fun onExecuteMission() {
            // Clears the map polyline before the executing state is posted.
            binding.mapView.mapWidget.clearPolyline()
            viewModel.pageSubState.postValue(SubPageState.MissionExecuting)
        }

        // Undoes the state set in onMapWidgetReady: the main state goes back to 0 and the sub
        // state to Manual, then the fragment is dismissed.
        override fun onQuitMission() {
            viewModel.pageMainState.postValue(0)
            viewModel.pageSubState.postValue(SubPageState.Manual)

            missionLoadManager.dismiss()
        }

        override fun onRightExpand(width: Int) {

        }

        override fun onUserStop() {

        }

        // A loaded mission switches between these two sub states, MissionEdit and
        // MissionExecuting.
        override fun onEditMode(enable: Boolean) {
            if (enable) {
                viewModel.pageSubState.postValue(SubPageState.MissionEdit)
            } else {
                viewModel.pageSubState.postValue(SubPageState.MissionExecuting)
            }
        }
    }

    private fun initThermalOptionEvent() {
        binding.thermalOption.setEvent(object : ThermalOptionView.Event {
            override fun onTemperatureEnable(enable: Boolean) {

            }

            // Starts or stops laser measuring on the measure widget and the location widget
            // together, so both stay in step.
            override fun onLaserEnable(enable: Boolean) {
                if (enable) {
                    binding.laserMeasure.startLaserMeasure()
                    binding.laserLocation.startLaserMeasure()
                } else {
                    binding.laserMeasure.stopLaserMeasure()
                    binding.laserLocation.stopLaserMeasure()
                }
            }

            // Tracking and temperature measuring exclude each other. Enabling track turns
            // temperature measuring off and switches the simulate widget to track control.
            // Disabling track restores temperature measuring and move control.
            override fun onTrackEnable(enable: Boolean) {
                if (enable) {
                    binding.thermalTemperatureView.setTemperatureMeasureEnable(false)
                    binding.simulateWidget.setWidgetModel(SimulateControlWidget.WidgetMode.TRACK_CONTROL)
                } else {
                    binding.thermalTemperatureView.setTemperatureMeasureEnable(true)
                    binding.simulateWidget.setWidgetModel(SimulateControlWidget.WidgetMode.MOVE_CONTROL)
                }
            }
        })
    }

    /**
     * Returns at once unless RTK_CUSTOM_AUTO_CONNECT is stored true. Missing strings become empty,
     * and the service starts only if the host, mount point, user name and password are non-empty
     * and the port is above 0. For example, a stored port of 0 or an empty password skips the
     * start without any message.
     */
    private fun initRTKService() {

        if (!MMKVClient.decodeBool("RTK_CUSTOM_AUTO_CONNECT")) {
            return
        }

        val host = MMKVClient.decodeString("CUSTOM_NETWORK_RTK_HOST") ?: ""

        val port = MMKVClient.decodeInt("RTK_CUSTOM_NETWORK_RTK_PORT")
        val mount = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT") ?: ""
        val userName = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_USERNAME") ?: ""
        val pwd = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_PASSWORD") ?: ""

        // The cast throws ClassCastException if customRTKManager is any other type.
        val customRTKManager = RTKManager.getInstance().customRTKManager as CustomRTKManager
        val rtkCustomNetworkSetting = RTKCustomNetworkSetting()
        if (host.isNotEmpty() && port > 0 && pwd.isNotEmpty() && userName.isNotEmpty() && mount.isNotEmpty()) {
            rtkCustomNetworkSetting.serverAddress = host
            rtkCustomNetworkSetting.port = port
            rtkCustomNetworkSetting.mountPoint = mount
            rtkCustomNetworkSetting.username = userName
            rtkCustomNetworkSetting.password = pwd
            customRTKManager.setCustomNetworkRTKSettings(rtkCustomNetworkSetting)
            // The settings are applied first because this call takes only the coordinate system
            // (WGS84) and a callback.
            customRTKManager.startNetworkRTKService(
                CoordinateSystem.WGS84,
                object : CompletionCallback<HEQError?> {
                    override fun onError(error: HEQError?) {

                    }
                })
        }
    }

    /**
     * Runs in this order: keep-screen-on flag, binding variables, deferred map attachment, RTK,
     * views, then view-model events. Views must exist before initSDK lets the view model register.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.event = this
        binding.viewmodel = viewModel
        // Posted, so the map view's attachedActivity runs on a later main-thread pass, after
        // onCreate returns.
        binding.mapView.post { binding.mapView.attachedActivity(this@MainActivity) }
        initRTKService()
        initVisualLanding()
        initView()
        initSDK()
    }

    private fun initVisualLanding() {
    }

    /**
     * Registers on EventBus before the delayed block runs, because that block posts values that
     * only this activity's subscribers apply.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        // After 200 ms, the components are added to the map widget; the CH4 leak component is
        // added only for a CH4 camera.
        binding.mapView.postDelayed({
            binding.mapView.mapWidget.addComponent(plotComponent)
            if (camera == CameraType.CH4) binding.mapView.mapWidget.addComponent(ch4LeakMapComponent)
            val centerPointValue = MMKVClient.decodeInt("CENTER_POINT_TYPE")
            // Posting the stored type, rather than calling setType directly, sends it through
            // onCenterPointTypeChange. The grid-line value below takes the same route through
            // onGridLineTypeChange.
            var centerPointType = CenterPointView.CenterPointType.find(centerPointValue)
            EventBus.getDefault().post(centerPointType)

            val gridLineValue = MMKVClient.decodeInt("GRID_LINE_TYPE")
            var gridLinetype = GridLineView.GridLineType.find(gridLineValue)
            EventBus.getDefault().post(gridLinetype)
            val joystickEnabled = MMKVClient.decodeBool("VIRTUAL_JOYSTICK_ENABLE", false)
            binding.virtualJoystick.visibility = if (joystickEnabled) View.VISIBLE else View.GONE
            val chartEnabled =  MMKVClient.decodeBool(CH4KeyMap.showChart, true)
            // The chart shows only if the stored flag (default true) is set and the camera is CH4.
            // registerPayloadData runs either way.
            binding.ch4LineChart.visibility = if (chartEnabled && camera == CameraType.CH4) View.VISIBLE  else View.GONE
            binding.ch4LineChart.registerPayloadData()
            binding.laserLocation.setEvent(object : LaserLocationWidget.Event{
                override fun onLocation(lat: Double, lng: Double) {
                   // Any exception from updateTargetPosition is printed rather than thrown out of
                   // the laser widget's callback.
                   try {
                       binding.mapView.mapWidget.updateTargetPosition(HEQLatLng(lat, lng))
                   }catch (e: Exception){
                       e.printStackTrace()
                   }
                }

                // Marked points go to plotComponent, which was added to the map at the start of
                // this block.
                override fun onMarkLocation(lat: Double, lng: Double) {
                   plotComponent.addPoint(HEQLatLng(lat, lng))
                }


            })
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun componentAttachEvent(componentAttached: ComponentAttached) {
        when (componentAttached.componentKey) {
            else -> {}
        }

    }


    /**
     * Every branch, including else, ends in one setType call, and values not listed fall back to
     * NONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCenterPointTypeChange(centerPointType: CenterPointView.CenterPointType) {
        when (centerPointType) {
            CenterPointView.CenterPointType.NONE -> try {
                binding.centerPoint.setType(CenterPointView.CenterPointType.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            CenterPointView.CenterPointType.CROSS -> {
                binding.centerPoint.setType(CenterPointView.CenterPointType.CROSS)
            }

            CenterPointView.CenterPointType.FRAME_AND_CROSS -> {
                binding.centerPoint.setType(CenterPointView.CenterPointType.FRAME_AND_CROSS)
            }

            else -> try {
                binding.centerPoint.setType(CenterPointView.CenterPointType.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like the center-point handler: the three listed types are applied as they are, and
     * anything else becomes NONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGridLineTypeChange(gridLineType: GridLineView.GridLineType) {
        when (gridLineType) {
            GridLineView.GridLineType.NONE -> binding.gridLine.setType(GridLineView.GridLineType.NONE)
            GridLineView.GridLineType.PARALLEL -> {
                binding.gridLine.setType(GridLineView.GridLineType.PARALLEL)
            }

            GridLineView.GridLineType.PARALLEL_DIAGONAL -> {
                binding.gridLine.setType(GridLineView.GridLineType.PARALLEL_DIAGONAL)
            }
            else -> {
                binding.gridLine.setType(GridLineView.GridLineType.NONE)
            }
        }
    }

    /**
     * Holds the time of the previous DoubleCleanScreen event; 0 means there has been none yet, so
     * the first event never toggles.
     */
    private var lastFPVClickTimestamp: Long = 0L

    /**
     * A value above 0 means enabled: 1 shows the voyage info or the joystick, and 0 hides it.
     * Other config types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onShowVoyageChange(uiConfigBean: UIConfigBean) {
        when (uiConfigBean.type) {
            UIConfigBean.ConfigType.SHOW_VOYAGE -> {
                binding.flightInfo.showVoyage(uiConfigBean.value > 0)
            }

            UIConfigBean.ConfigType.VIRTUAL_JOYSTICK_ENABLE -> {
                binding.virtualJoystick.visibility = if (uiConfigBean.value > 0) View.VISIBLE else View.GONE
            }

            else -> {}
        }
    }

    /**
     * Uses the same CH4 gate as at startup, so a show request does nothing for other cameras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onChartShow(chartEvent: ShowChartEvent) {
        binding.ch4LineChart.visibility =  if (chartEvent.show && camera == CameraType.CH4) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDoubleClearScreen(event: DoubleCleanScreen) {
        // Two events within 200 ms toggle the clean-screen mode
        if (lastFPVClickTimestamp != 0L && (System.currentTimeMillis() - lastFPVClickTimestamp < 200)) {
            viewModel.clearScreen.value = !(viewModel.clearScreen.value ?: false)
        }
        // The timestamp updates on every event. For example, events at 0, 100 and 200 ms toggle at
        // 100 and again at 200, while events at 0 and 200 ms do not toggle, because the check
        // needs a gap under 200.
        lastFPVClickTimestamp = System.currentTimeMillis()
    }

    /**
     * Always folds the settings panel. Only when the FPV is not already maximized (null counts as
     * not) does it swap the FPV to full size.
     */
    override fun onFPVClick(view: View) {
        val max = viewModel.fpvMax.value ?: false
        binding.settingPanel.fold()
        if (max) {
            return
        }
        fpvMapChange(v = true)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // fpvMax is the flag that the thermal view, the mission manager and the placeholder all
        // follow. fpvMapChange only posts it.
        viewModel.fpvMax.observe(this) { v ->
            binding.thermalTemperatureView.setFPVEnable(v)
            missionLoadManager.isFPVMax(v)
            if (v) {
                binding.placeholderView.visibility = View.VISIBLE
            } else {
                binding.placeholderView.visibility = View.GONE
            }
        }

        // Clean-screen hides the map and flight overlays. The camera widgets change only when a
        // camera exists and is connected; otherwise they keep whatever visibility they had.
        viewModel.clearScreen.observe(this) {
            val enable = it
            binding.mapView.visibility = if (enable) View.GONE else View.VISIBLE
            binding.topBar.visibility = if (enable) View.GONE else View.VISIBLE
            binding.compass.visibility = if (enable) View.GONE else View.VISIBLE
            binding.flightInfo.visibility = if (enable) View.GONE else View.VISIBLE
            binding.timeRemaining.visibility = if (enable) View.GONE else View.VISIBLE
            binding.speedInfo.visibility = if (enable) View.GONE else View.VISIBLE

            // This local camera is the SDK camera object and hides the stored CameraType field of
            // the same name inside this lambda.
            val camera = HEQSDKManager.getInstance().getCamera()
            if (camera != null) {
                if (camera.isConnected) {
                    binding.cameraZoom.visibility = if (enable) View.GONE else View.VISIBLE
                    binding.cameraControl.visibility = if (enable) View.GONE else View.VISIBLE
                    binding.thermalOption.visibility = if (enable) View.GONE else View.VISIBLE
                    binding.gimbalResetYawAndPitch.visibility = if (enable) View.GONE else View.VISIBLE
                    binding.laserLocation.visibility = if (enable) View.GONE else View.VISIBLE

                }
            }
        }
        viewModel.isInNFZ.observe(this) {
        }
    }

    /**
     * false maximizes the map and true maximizes the FPV. When the map grows, fpvMax is posted in
     * the animation callback; when the FPV grows, it is posted true before the animation starts.
     * Zoom and camera controls follow 50 ms after the swap: hidden when the map is large, shown
     * when the FPV is large.
     */
    private fun fpvMapChange(v: Boolean) {
        if (!v) {
            binding.mapView.max(object : MapContainer.Event {
                override fun onAnimation(type: Int) {
                    // Only animation type 1 triggers the follow-up steps; other types are ignored.
                    if (type == 1) {
                        binding.fpv.min()
                        viewModel.fpvMax.postValue(v)

                        binding.fpv.postDelayed({
                            binding.cameraZoom.visibility = View.GONE
                            binding.cameraControl.visibility = View.GONE
                        }, 50)
                    }
                }
            })
        } else {
            viewModel.fpvMax.postValue(true)
            binding.fpv.max(object : FPVContainer.Event {
                override fun onAnimation(type: Int) {
                    if (type == 1) {
                        Log.e("TAG", "onAnimation: ${binding.simulateWidget.translationZ}")
                        binding.mapView.min()
                        binding.fpv.postDelayed({
                            binding.cameraZoom.visibility = View.VISIBLE
                            binding.cameraControl.visibility = View.VISIBLE
                        }, 50)
                    }
                }
            })
        }
    }

    /**
     * Installed only while the VIO widget is open. The first click creates the marker through
     * initVIOMarker, which also updates the widget. Later clicks update the widget and move the
     * marker.
     */
    val vioMapListener: HEQMap.OnMapClickListener = HEQMap.OnMapClickListener { lng ->
        if (vioHomeMarker == null) {
            initVIOMarker(lng)
            return@OnMapClickListener
        }
        binding.vioWidget.updateLocation(lng)
        vioHomeMarker?.setPosition(lng)
    }

    /**
     * Matches the dragged marker by tag, not by instance. Only a match updates the widget's
     * coordinates; drag start and end do nothing.
     */
    val vioMarkerDragListener = object : HEQMap.OnMarkerDragListener {
        override fun onMarkerDrag(marker: HEQMarker?) {
            marker ?: return
            if (marker.tag == vioHomeMarker?.tag) {
                binding.vioWidget.updateLocation(marker.position)
            }
        }

        override fun onMarkerDragEnd(marker: HEQMarker?) {

        }

        override fun onMarkerDragStart(marker: HEQMarker?) {

        }

    }

    /**
     * Removes the leak component before destroying the map widget, then unregisters from EventBus,
     * and destroys the FPV last.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        binding.mapView.mapWidget.removeComponent(ch4LeakMapComponent)
        binding.mapView.mapWidget.onDestroy()
        EventBus.getDefault().unregister(this)
        binding.fpv.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.fpv.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.fpv.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.fpv.onPause()
        // Saves the last disarm time from HEQSDKModel every time the activity stops.
        MMKVClient.encode("LAST_DISARMED_TIME", HEQSDKModel.getInstance().lastDisArmedTime)
    }

    /**
     * Created with the activity, added to the map in initData, and given points by laser mark
     * events.
     */
    val plotComponent = PlotComponent()

    /** Live methane leaks on the map, with the alarm (CH4 payload only). */
    private val ch4LeakMapComponent = CH4LeakMapComponent()
}
