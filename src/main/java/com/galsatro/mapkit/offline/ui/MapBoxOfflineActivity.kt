/*
 * Shows a map on which the user marks a region through OfflineComponent, names it and starts an
 * offline download through the MapBoxOfflineManager singleton. A header toggles a hidden manager
 * fragment that lists downloads, and the back key closes that list before leaving. A button
 * switches between normal and satellite maps, detaching the component's events during the switch.
 * Lifecycle calls are forwarded to MapWidget, and onDestroy also destroys the manager singleton.
 */
package com.galsatro.mapkit.offline.ui

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources

import com.galsatro.mapkit.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.mapkit.offline.mapbox.MapBoxOfflineManager

class MapBoxOfflineActivity : AppCompatActivity() {

    private lateinit var mapkit: MapWidget

    /**
     * Tracks whether the list fragment is visible; the header click and onBackPressed keep it in
     * step with the arrow icon.
     */
    private var fragmentShow = false

    /**
     * Holds the region the user draws; the download button reads it, and the delete and map-type
     * buttons clear it.
     */
    private var offlineComponent = OfflineComponent()

    private var offlineManagerFragment = MapBoxOfflineManagerFragment()

    /**
     * Records the last type set, so each map_type click alternates between NORMAL and SATELLITE.
     */
    private var mapType = HEQMap.MapType.NORMAL

    private lateinit var icon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mapkit_activity_map_box_offline)
        mapkit = findViewById(R.id.map)
        mapkit.initMapLibreMap("YOUR_MAPBOX_ACCESS_TOKEN") {
            mapkit.map?.uiSettings?.isRotateGesturesEnabled = false
            mapkit.addComponent(offlineComponent) // the box is drawn on the engine's map, so it waits for it
        }
        mapkit.onCreate(savedInstanceState)

        // The fragment is added once and afterwards only shown or hidden, so it keeps its state
        // between toggles. A list restored after a recreation is removed first, so only this one,
        // hidden as fragmentShow says, sits in the container.
        supportFragmentManager.apply {
            beginTransaction().apply { findFragmentById(R.id.fragment)?.let { remove(it) } }
                .add(R.id.fragment, offlineManagerFragment)
                .hide(offlineManagerFragment)
                .commit()
        }
        icon = findViewById(R.id.icon)
        findViewById<LinearLayout>(R.id.header).setOnClickListener {

            // The list is refreshed each time it is shown, so it reflects downloads started while
            // it was hidden; the icon then points up.
            if (!fragmentShow) {
                supportFragmentManager.beginTransaction().show(offlineManagerFragment).commit()
                offlineManagerFragment.refreshData()
                icon.setImageDrawable(
                    AppCompatResources
                        .getDrawable(
                            this@MapBoxOfflineActivity,
                            R.mipmap.mapkit_ic_up
                        )
                )
            } else {
                supportFragmentManager.beginTransaction().hide(offlineManagerFragment).commit()
                icon.setImageDrawable(
                    AppCompatResources
                        .getDrawable(
                            this@MapBoxOfflineActivity,
                            R.mipmap.mapkit_ic_down
                        )
                )
            }
            // The flag flips after either branch, so the next click does the opposite.
            fragmentShow = !fragmentShow

        }
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            // Only calls clear on the component; no downloaded region is touched here.
            offlineComponent.clear()

        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.map_type).also { imageView ->
            imageView.setOnClickListener {

                // The order is removeEvent, clear, setMapType, then addEvent posted 1000 ms later
                // on this view, so for that second the component has no events attached.
                if (mapType == HEQMap.MapType.NORMAL) {
                    offlineComponent.removeEvent()
                    offlineComponent.clear()
                    mapkit.setMapType(HEQMap.MapType.SATELLITE)
                    imageView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            com.galsatro.mapkit.R.mipmap.mapkit_ic_view_3d
                        )
                    )
                    imageView.postDelayed({
                        offlineComponent.addEvent()
                    }, 1000L)
                    mapType = HEQMap.MapType.SATELLITE
                } else {
                    offlineComponent.removeEvent()
                    offlineComponent.clear()
                    mapkit.setMapType(HEQMap.MapType.NORMAL)
                    // Same delayed re-attachment as in the satellite branch, here with an Int
                    // delay.
                    imageView.postDelayed({
                        offlineComponent.addEvent()
                    }, 1000)
                    mapType = HEQMap.MapType.NORMAL
                    imageView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this,
                            com.galsatro.mapkit.R.mipmap.mapkit_ic_view_2d
                        )
                    )
                }

            }
        }
        findViewById<ImageView>(R.id.download).setOnClickListener {
            // Three checks run in order: a null region shows an invalid-region toast; a running
            // download shows a busy toast; otherwise a naming dialog opens.
            val region = offlineComponent.getDownloadRegion()
            if (region == null) {
                Toast.makeText(this, getString(R.string.mapkit_invalid_map_region), Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener

            }
            if (MapBoxOfflineManager.getInstance().isDownloading()) {
                Toast.makeText(this, getString(R.string.mapkit_had_download_task), Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            val editText = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_TEXT

            }
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.mapkit_offline_map_name))
                .setMessage(getString(R.string.mapkit_offline_map_name_tips))
                .setView(editText)
                .setPositiveButton(getString(R.string.mapkit_confirm)) { dialog, _ ->
                    val string = editText.text.toString()
                    // A name that isNamesake reports as taken only shows a toast and starts no
                    // download; an empty name is not rejected here and goes on as typed.
                    if (MapBoxOfflineManager.getInstance().isNamesake(string)) {
                        Toast.makeText(this, getString(R.string.mapkit_is_namesake), Toast.LENGTH_LONG)
                            .show()
                        return@setPositiveButton
                    }
                    // Uses the region captured when the download button was clicked, not one read
                    // again when the dialog is confirmed.
                    MapBoxOfflineManager.getInstance().download(string, region)
                    Toast.makeText(this, getString(R.string.mapkit_is_downloading), Toast.LENGTH_LONG)
                        .show()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.mapkit_cancel)) { dialog, _ -> dialog.cancel() }
                .show()
        }

    }

    override fun onStart() {
        super.onStart()
        mapkit.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapkit.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapkit.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapkit.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapkit.onDestroy()
        // The manager singleton is destroyed along with the activity, just as
        // MapBoxOfflineManagerViewModel.destroy does.
        MapBoxOfflineManager.getInstance().destroy()
    }

    override fun onBackPressed() {
        // When the list is open, back hides it, resets the arrow and clears the flag; only a
        // further press reaches super and leaves.
        if (fragmentShow) {
            supportFragmentManager.beginTransaction().hide(offlineManagerFragment).commit()
            icon.setImageDrawable(
                AppCompatResources
                    .getDrawable(
                        this@MapBoxOfflineActivity,
                        R.mipmap.mapkit_ic_down
                    )
            )
            fragmentShow = false
        } else {
            super.onBackPressed()
        }
    }
}
