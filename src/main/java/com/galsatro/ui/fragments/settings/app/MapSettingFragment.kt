/*
 * Lets the user choose the map provider and open offline maps. Each provider row sets the provider
 * in MapKitInit, saves its toString() under the MMKV key "MapStyle" and calls initMapSetting.
 * initMapSetting reads the provider back from MapKitInit, enables or disables the Google row
 * depending on Google Play services, and redraws a single check mark. The back button calls
 * initData on the host AppSettingActivity before removing this fragment. The offline button opens
 * MapBoxOfflineActivity only for MAPLIBRE.
 */
package com.galsatro.ui.fragments.settings.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.galsatro.R
import com.galsatro.databinding.FragmentMapSettingBinding
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.mapkit.offline.ui.MapBoxOfflineActivity
import com.galsatro.ui.MyApplication
import com.galsatro.ui.activities.AppSettingActivity
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class MapSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentMapSettingBinding>() {

    override fun initVariableId(): Int = 0

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_map_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { }

        // The AMap row starts hidden. Its click handler below stays wired, but a gone view
        // receives no taps.
        binding.groupAMap.visibility = View.GONE

        binding.groupAMap.setOnClickListener {
            MapKitInit.setMapProvider(MapProvider.AMAP)
            MMKVClient.encode("MapStyle", MapProvider.AMAP.toString())
            initMapSetting()
        }

        binding.groupGoogleMap.setOnClickListener {
            MapKitInit.setMapProvider(MapProvider.GOOGLE)
            MMKVClient.encode("MapStyle", MapProvider.GOOGLE.toString())
            initMapSetting()
        }

        binding.groupMapbox.setOnClickListener {
            MapKitInit.setMapProvider(MapProvider.MAPLIBRE)
            MMKVClient.encode("MapStyle", MapProvider.MAPLIBRE.toString())
            initMapSetting()
        }

        binding.back.setOnClickListener {
            // The cast requires the host to be AppSettingActivity, and any other host throws
            // ClassCastException. initData runs before the removal is committed.
            val activity = requireActivity() as AppSettingActivity
            activity.initData()
            activity.supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }

        binding.offline.setOnClickListener {
            val provider = MapKitInit.getMapProvider()
            val style = MMKVClient.decodeString("MapStyle", MapProvider.MAPLIBRE.toString())
                ?: MapProvider.MAPLIBRE.toString()

            // Only MAPLIBRE opens an offline screen. Every other provider gets a long toast with
            // the offline-map tips string instead.
            when (provider) {
                MapProvider.MAPLIBRE -> {
                    startActivity(Intent(requireActivity(), MapBoxOfflineActivity::class.java))
                }

                else -> {
                    Toast.makeText(requireContext(), getString(R.string.app_offline_map_tips), Toast.LENGTH_LONG).show()
                }
            }
        }

        if (MyApplication.INSTANCE.isAres()) {
            binding.groupAMap.visibility = View.GONE
        }

        initMapSetting()
    }

    private fun resetCheck() {
        Glide.with(requireContext())
            .clear(binding.aMapCheck)
        Glide.with(requireContext())
            .clear(binding.googleMapCheck)
        Glide.with(requireContext())
            .clear(binding.mapBoxCheck)
    }

    private fun initMapSetting() {
        val provider = MapKitInit.getMapProvider()
        // Google Play services must report ConnectionResult.SUCCESS. Any other result, such as
        // SERVICE_MISSING, disables the Google row and shows the Google tips text.
        val isGoogleOk = GoogleApiAvailability
            .getInstance()
            .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS

        // Setting both isEnabled and isClickable blocks taps on the row. It does not change the
        // current provider, so a saved GOOGLE choice still gets its check below.
        binding.groupGoogleMap.isEnabled = isGoogleOk
        binding.groupGoogleMap.isClickable = isGoogleOk

        if (!isGoogleOk) {
            binding.googleMapTips.text = getString(R.string.app_google_map_tips)
        } else {
            binding.googleMapTips.text = ""
        }

        resetCheck()

        // The else branch covers MAPLIBRE and any other provider, so only one of the three check
        // views gets ic_check after resetCheck has cleared them all.
        when (provider) {
            MapProvider.AMAP -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.aMapCheck)
            }

            MapProvider.GOOGLE -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.googleMapCheck)
            }

            else -> {
                Glide.with(requireContext())
                    .load(R.drawable.ic_check)
                    .into(binding.mapBoxCheck)
            }
        }
    }

}
