/*
 * Settings screen that shows the current map provider, language and app version and links to the
 * sub-settings. The map and language labels come from MMKV keys. The map label is set again in
 * onResume, so it catches changes made on other screens. Map, language and drone-management taps
 * each add a new fragment over R.id.child_fragment. Device config and flight review open their own
 * activities. Entries are hidden when a single product is stored or the app reports isAres().
 */
package com.galsatro.ui.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.galsatro.R
import com.galsatro.databinding.ActivityAppSettingBinding
import com.galsatro.mapkit.map.MapProvider
import com.galsatro.ui.MyApplication
import com.galsatro.ui.fragments.settings.app.DroneManageSettingFragment
import com.galsatro.ui.fragments.settings.app.LanguageSettingFragment
import com.galsatro.ui.fragments.settings.app.MapSettingFragment
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity

class AppSettingActivity : BaseVmDbActivity<EmptyViewModel, ActivityAppSettingBinding>() {


    override fun initContentView(): Int = R.layout.activity_app_setting

    override fun initVariableId(): Int = 0

    override fun initData() {
        super.initData()
        // A missing key and a null result both fall back to MAPLIBRE. A stored value that matches
        // none of the three providers leaves the label as the layout set it.
        val mapStyle: String =
            MMKVClient.decodeString("MapStyle", MapProvider.MAPLIBRE.toString())?: MapProvider.MAPLIBRE.toString()
        if (mapStyle == MapProvider.AMAP.toString()) {
            // For example, a stored value equal to MapProvider.AMAP.toString() shows the app_amap
            // string.
            binding.mapProvider.setText(getString(R.string.app_amap))
        } else if (mapStyle == MapProvider.GOOGLE.toString()) {
            binding.mapProvider.setText(getString(R.string.app_google_map))
        } else if (mapStyle == MapProvider.MAPLIBRE.toString()) {
            binding.mapProvider.setText("Mapbox")
        }

        // Stored language codes map to labels: "zh", "en" and "ja" get their own strings. Anything
        // else, including the default "system" and any unknown code, shows the follow-system
        // label.
        when (MMKVClient.decodeString("LANGUAGE", "system")?: "system") {
            "zh" -> binding.language.text = getString(R.string.app_chinese)
            "en" -> binding.language.text = getString(R.string.app_english)
            "ja" -> binding.language.text = getString(R.string.app_japan)
            else -> binding.language.text = getString(R.string.app_follow_the_system)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses add rather than replace, so each tap stacks a fresh fragment instance on the
        // container.
        binding.groupMapSetting.setOnClickListener {
            supportFragmentManager.beginTransaction().add(R.id.child_fragment, MapSettingFragment())
                .commit()
        }

        binding.groupLanguage.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .add(R.id.child_fragment, LanguageSettingFragment()).commit()
        }
        binding.groupDeviceManage.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .add(R.id.child_fragment, DroneManageSettingFragment()).commit()
        }
        // Hidden only when SINGLE_PRODUCT holds a non-empty string; a missing key (null) or an
        // empty value keeps device config visible.
        MMKVClient.decodeString("SINGLE_PRODUCT")?.let {
            if (it.isNotEmpty()) {
                binding.groupDeviceConfig.visibility = View.GONE
            }
        }
        binding.groupDeviceConfig.setOnClickListener {
            startActivity(Intent(this, DeviceConfigActivity::class.java))
        }

        binding.groupFlightReview.setOnClickListener {
            startActivity(Intent(this, FlightReviewLibraryActivity::class.java))
        }

        // Shows only a centered, long toast with the app_last_version_tips text; nothing else
        // happens on this tap.
        binding.groupUpdate.setOnClickListener {
            val toast = Toast.makeText(this, getString(R.string.app_last_version_tips), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        if (MyApplication.INSTANCE.isAres()) {
            binding.groupLanguage.visibility = View.GONE
        }
        binding.back.setOnClickListener {
            finish()
        }
        getAppVersion()
    }

    /**
     * Same mapping as initData. It runs on every resume, so the map label shows the latest stored
     * provider after the user returns from another activity.
     */
    override fun onResume() {
        super.onResume()
        var mapStyle: String =
            MMKVClient.decodeString("MapStyle", MapProvider.MAPLIBRE.toString())?: MapProvider.MAPLIBRE.toString()
        if (mapStyle == MapProvider.AMAP.toString()) {
            binding.mapProvider.setText(getString(R.string.app_amap))
        } else if (mapStyle == MapProvider.GOOGLE.toString()) {
            binding.mapProvider.setText(getString(R.string.app_google_map))
        } else if (mapStyle == MapProvider.MAPLIBRE.toString()) {
            binding.mapProvider.setText("Mapbox")
        }
    }

    /**
     * Reads versionName for this package from the package manager. If the lookup throws
     * NameNotFoundException, the stack trace is printed and the version label keeps its layout
     * text.
     */
    private fun getAppVersion() {
        val manager = application.packageManager
        try {
            val info: PackageInfo = manager.getPackageInfo(application.packageName, 0)
            val version = info.versionName
            binding.appVersion.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

}
