/*
 * Forwards user input to FlightReviewViewModel and renders what its LiveData publishes.
 * maxOffsetData sizes the seek bar, currentOffsetProgress moves it, playStatus swaps the play
 * icon, and each flightLogData row is drawn by show. Each lifecycle callback passes through to the
 * map view. Loading starts only after all listeners are attached, because setFlightNumber is the
 * last step of onCreate.
 */
package com.galsatro.ui.activities

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.widget.SeekBar
import com.galsatro.R
import com.galsatro.databinding.ActivityFlightReviewBinding
import com.galsatro.drone.log.database.FlightDataLogEntity
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.galsatro.ui.viewmodel.FlightReviewViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import com.calvafen.mvvmlazy.utils.GlobalUtils

/**
 * Replays one recorded flight (extra "flightNumber", the overview id): the aircraft moves along its
 * path on the map and the telemetry of each log row is shown; play/pause, playback speed (x1..x5)
 * and seeking drive FlightReviewViewModel.
 */
class FlightReviewActivity : BaseVmDbActivity<FlightReviewViewModel, ActivityFlightReviewBinding>() {

    override fun initContentView() = R.layout.activity_flight_review

    override fun initVariableId() = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.mapview.onCreate(savedInstanceState)
        binding.mapview.setRecordFlightPosition(true)
        binding.mapview.initMapLibreMap("YOUR_MAPBOX_ACCESS_TOKEN") { binding.mapview.zoomCenter() }
        binding.back.setOnClickListener { finish() }
        binding.playPause.setOnClickListener {
            // A null playStatus counts as paused, so the first tap calls start.
            if (viewModel.playStatus.value == true) viewModel.pause() else viewModel.start()
        }
        binding.speed.text = "x${viewModel.speed}"
        // The label shows the current speed before any tap. After each tap it shows the value
        // returned by changeSpeed.
        binding.speed.setOnClickListener { binding.speed.text = "x${viewModel.changeSpeed()}" }
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // This acts only when the drag ends, not on each step. The drawn path is cleared
            // before the view model jumps to the new offset.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.mapview.clearFlightPath()
                viewModel.setOffset(seekBar.progress)
            }
        })
        viewModel.setFlightNumber(intent.getIntExtra("flightNumber", 0))
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.maxOffsetData.observe(this) {
            binding.seekbar.max = it
            val overview = viewModel.flightOverview ?: return@observe
            // The difference is divided by 1000 and converted to Int. For example, takeoff
            // 1,000,000 and last update 1,125,000 give 125 seconds.
            binding.totalTime.text = GlobalUtils.secondsToMinuteOrHours(((overview.lastUpdateTime - overview.takeOffTime) / 1000).toInt())
        }
        // A progress set from code reaches onProgressChanged with fromUser false, which does
        // nothing. Only onStopTrackingTouch calls setOffset, so this never loops back.
        viewModel.currentOffsetProgress.observe(this) { binding.seekbar.progress = it }
        viewModel.playStatus.observe(this) {
            binding.playPause.setImageResource(if (it) R.mipmap.ic_mission_pause else R.mipmap.ic_mission_start)
        }
        viewModel.flightLogData.observe(this) { show(it) }
    }

    @SuppressLint("SetTextI18n")
    private fun show(log: FlightDataLogEntity) {
        val overview = viewModel.flightOverview
        // With no overview, the row's own timestamp is subtracted, so the elapsed time shows 0.
        binding.currentTime.text = GlobalUtils.secondsToMinuteOrHours(((log.timestamp - (overview?.takeOffTime ?: log.timestamp)) / 1000).toInt())
        binding.height.text = String.format("%.1fm", log.droneAltitude)
        binding.groundSpeed.text = String.format("%.1fm/s", log.droneGroundSpeed)
        binding.vSpeed.text = String.format("%.1fm/s", log.vSpeed)
        binding.batteryRemaining.text = "${log.batteryRemaining}%"
        binding.satelliteNumber.text = log.satelliteCount.toString()
        binding.fixedType.text = log.gpsFixType.name
        binding.flightMode.text = log.flightMode.name
        // Coordinates are stored as degrees times 1e7. For example, 473977418 becomes 47.3977418.
        val aircraft = HEQLatLng(log.droneLatitude / 1e7, log.droneLongitude / 1e7)
        // Without the overview there is no takeoff point, so the distance text and home marker
        // keep their previous values.
        if (overview != null) {
            val home = HEQLatLng(overview.takeOffLatitude / 1e7, overview.takeOffLongitude / 1e7)
            val result = FloatArray(1)
            // distanceBetween writes the distance in metres into result[0].
            Location.distanceBetween(home.latitude, home.longitude, aircraft.latitude, aircraft.longitude, result)
            binding.distance.text = String.format("%.1fm", result[0])
            binding.mapview.updateHomeLocation(home)
        }
        binding.mapview.updateAircraftLocation(aircraft)
        binding.mapview.updateAircraftRotation(log.droneYaw)
    }

    override fun onStart() {
        super.onStart()
        binding.mapview.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapview.onPause()
        // Playback stops when the activity leaves the foreground. onResume does not restart it.
        viewModel.pause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapview.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapview.onDestroy()
    }
}
