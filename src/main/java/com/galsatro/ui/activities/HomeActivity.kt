/*
 * Hosts the main flight screen, which holds the map, the FPV view, a settings panel, thermal and
 * laser tools and the centre-point and grid overlays. onCreate wires the views, registers the view
 * model's events and adds the waypoint fragment, which gets the map widget only once the map
 * reports it is ready. initData registers with EventBus and, 200 ms later, posts the saved
 * centre-point and grid types read from MMKV. The @Subscribe handlers of this same activity
 * receive those posts on the main thread and apply them to the overlays. The fpvMax LiveData
 * records whether the FPV view (true) or the map (false) is enlarged, and its observer shows or
 * hides the placeholder.
 */
package com.galsatro.ui.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.galsatro.R
import com.galsatro.data.event.ComponentAttached
import com.galsatro.databinding.ActivityHomeBinding
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.mission.fragment.WaypointFragment
import com.galsatro.ui.event.MainEvent
import com.galsatro.ui.viewmodel.HomeViewModel
import com.galsatro.ui.widget.FPVContainer
import com.galsatro.ui.widget.LaserLocationView
import com.galsatro.ui.widget.MapContainer
import com.galsatro.ui.widget.ThermalOptionView
import com.galsatro.uxsdk.widget.CenterPointView
import com.galsatro.uxsdk.widget.GridLineView
import com.galsatro.uxsdk.widget.SimulateControlWidget
import com.galsatro.uxsdk.widget.TopBarWidget
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.utils.display.ScreenUtils
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : BaseVmDbActivity<HomeViewModel, ActivityHomeBinding>() , MainEvent{

    private var disposable: Disposable? = null

    private val waypointFragment: WaypointFragment by lazy { WaypointFragment() }

    override fun initContentView(): Int = R.layout.activity_home

    override fun initVariableId(): Int = 4

    private fun initView() {
        // Both calls are posted so they run after the map view is laid out, and the option panel
        // binds to the same widget that the map view exposes.
        binding.mapView.post { binding.mapView.attachedActivity(this) }
        binding.mapView.post { binding.mapOption.attachMapWidget(binding.mapView.getMapWidget()) }
        binding.simulateWidget.setOnClickListener {
            binding.settingPanel.fold()
        }
        // intercept enlarges the map through fpvMapChange(false), while normal only folds the
        // settings panel.
        binding.mapView.setInterceptEvent(object : MapContainer.InterceptEvent{
            override fun intercept() {
                fpvMapChange(false)
            }

            override fun normal() {
                binding.settingPanel.fold()
            }

        })
        binding.topBar.setWidgetEvent(object : TopBarWidget.WidgetEvent{
            override fun onBack(view: View) {
                finish()
            }

            override fun onSetting(view: View) {
                // The panel is attached to this activity each time before it expands.
                binding.settingPanel.attachActivity(this@HomeActivity)
                binding.settingPanel.expand()
            }

        })
        binding.laserLocation.setEvent(object : LaserLocationView.Event{
            override fun onLocation(lat: Double, lng: Double) {
                // Each laser fix moves the map's target marker to the measured coordinates.
                binding.mapView.getMapWidget().updateTargetPosition(HEQLatLng(lat, lng))
            }

            override fun onMarkLocation(lat: Double, lng: Double) {
            }

        })
        initThermalOptionEvent()
        // The grid area is the whole screen, its width by its height.
        binding.gridLine.adjustDimensions(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
    }

    private fun initThermalOptionEvent(){
        binding.thermalOption.setEvent(object : ThermalOptionView.Event{
            // Turning tracking on switches the simulate widget to track control, and turning it
            // off switches it back to move control.
            override fun onTrackEnable(enable: Boolean) {
                if (enable){
                    binding.simulateWidget.setWidgetModel(SimulateControlWidget.WidgetMode.TRACK_CONTROL)
                }else{
                    binding.simulateWidget.setWidgetModel(SimulateControlWidget.WidgetMode.MOVE_CONTROL)
                }
            }

            override fun onLaserEnable(enable: Boolean) {
                if (enable){
                    // The laser measure view and the laser location view are started and stopped
                    // together, so they stay in step.
                    binding.laserMeasure.startLaserMeasure()
                    binding.laserLocation.startLaserMeasure()
                }else{
                    binding.laserMeasure.stopLaserMeasure()
                    binding.laserLocation.stopLaserMeasure()
                }
            }

            override fun onTemperatureEnable(enable: Boolean) {
                if (enable){
                    binding.temperatureView.startGetTemperature()
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.event = this
        binding.viewmodel = viewModel
        initView()
        viewModel.registerEvent()

        // commitAllowingStateLoss commits the transaction even if the activity state has already
        // been saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction().add(R.id.mission_fragment, waypointFragment).commitAllowingStateLoss()
        binding.mapView.setMapEvent(object : MapContainer.MapEvent{
            override fun onMapWidgetReady() {
                waypointFragment.attachMapWidget(binding.mapView.getMapWidget())
            }
        })
    }

    override fun initData() {
        super.initData()
        // Registration happens before the delayed posts, so this activity's own handlers receive
        // them.
        EventBus.getDefault().register(this)
        binding.mapView.postDelayed({
            // find turns the stored integer index back into a type. The view setup in onCreate has
            // already run by the time this delayed block posts.
            val centerPointIndex = MMKVClient.decodeInt("CENTER_POINT_TYPE")
            val centerPointType = CenterPointView.CenterPointType.find(centerPointIndex)
            // Posting the enum value routes it to onCenterPointTypeChange below, which is the same
            // path that a change made elsewhere through EventBus would take.
            EventBus.getDefault().post(centerPointType)
            val gridLineIndex = MMKVClient.decodeInt("GRID_LINE_TYPE")
            val gridLineType = GridLineView.GridLineType.find(gridLineIndex)
            EventBus.getDefault().post(gridLineType)
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun componentAttachEvent(componentAttached: ComponentAttached) {
        when(componentAttached.componentKey){
            else->{
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCenterPointTypeChange(centerPointType: CenterPointView.CenterPointType) {
        // Each branch passes the received type straight to the centre-point overlay.
        when(centerPointType){
            CenterPointView.CenterPointType.NONE->{
                try {
                    binding.centerPoint.setType(CenterPointView.CenterPointType.NONE)
                }catch(e:Exception){
                    e.printStackTrace()
                }
            }
            CenterPointView.CenterPointType.CROSS->{
                binding.centerPoint.setType(CenterPointView.CenterPointType.CROSS)
            }
            CenterPointView.CenterPointType.FRAME_AND_CROSS->{
                binding.centerPoint.setType(CenterPointView.CenterPointType.FRAME_AND_CROSS)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGridLineTypeChange(gridLineType: GridLineView.GridLineType) {
        // Each branch passes the received type straight to the grid overlay.
        when(gridLineType){
            GridLineView.GridLineType.NONE->{
                binding.gridLine.setType(GridLineView.GridLineType.NONE)
            }
            GridLineView.GridLineType.PARALLEL->{
                binding.gridLine.setType(GridLineView.GridLineType.PARALLEL)
            }
            GridLineView.GridLineType.PARALLEL_DIAGONAL->{
                binding.gridLine.setType(GridLineView.GridLineType.PARALLEL_DIAGONAL)
            }
        }
    }

    override fun onFPVClick(view: View) {
        // A click does nothing while the FPV view is already enlarged, and a null value counts as
        // not enlarged.
        viewModel.fpvMax.value?.let { if (it) return }
        fpvMapChange(true)
    }

    /**
     * With true, the FPV view grows and the map shrinks. With false, it is the other way round. In
     * both cases the smaller view shrinks only when the growing view's animation callback reports
     * type 1.
     */
    private fun fpvMapChange(fpvMax : Boolean) {
        binding.settingPanel.fold()
        // postValue delivers the value to observers later on the main thread, so the placeholder
        // toggles after this call returns.
        viewModel.fpvMax.postValue(fpvMax)
        if (!fpvMax) {
            binding.mapView.max(object : MapContainer.Event {
                override fun onAnimation(type: Int) {
                    if (type == 1) {
                        binding.fpv.min()
                    }
                }
            })
        } else {
            binding.fpv.max(object : FPVContainer.Event {
                override fun onAnimation(type: Int) {
                    if (type == 1) {
                        binding.mapView.min()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // This pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }


    override fun initViewObservable() {
        super.initViewObservable()
        // The placeholder is visible only while the FPV view is enlarged.
        viewModel.fpvMax.observe(this){ b ->
            if (b){
                binding.placeholderView.visibility = View.VISIBLE
            }else{
                binding.placeholderView.visibility = View.GONE
            }
        }
        viewModel.isInNFZ.observe(this){ b ->

        }
    }
}
