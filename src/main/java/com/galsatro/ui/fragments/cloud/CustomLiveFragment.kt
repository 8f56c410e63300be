/*
 * Lets the user pick a live-stream type (RTSP, RTMP or a disable entry) from a spinner, shows only
 * the matching settings panel, and writes the chosen values to MMKV. onViewCreated fills the
 * spinner, wires the back and save buttons and the spinner listener, and then calls initCacheData
 * to restore the stored type and fields. Save checks the RTMP URL against a pattern or the RTSP
 * port against a range, and stops with a toast if the check fails. Back and a successful save both
 * call CloudActivity.refreshCache and then remove this fragment.
 */
package com.galsatro.ui.fragments.cloud

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import com.galsatro.R
import com.galsatro.databinding.FragmentCustomLiveBinding
import com.galsatro.ui.activities.CloudActivity
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import java.util.regex.Pattern

class CustomLiveFragment : BaseVmDbFragment<EmptyViewModel, FragmentCustomLiveBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_custom_live

    override fun initVariableId() = 0

    override fun isActivityViewModel() = true

    /**
     * The order sets the spinner positions: 0 is RTSP, 1 is RTMP and 2 is disable. onItemSelected
     * switches on these positions, and initCacheData maps the stored label back with indexOf, so
     * reordering the list breaks both. The list is lazy because the localized label needs
     * requireContext, which only works once the fragment is attached.
     */
    private val liveTypeEntries: List<String> by lazy {
        mutableListOf("RTSP", "RTMP", requireContext().getString(R.string.app_disable))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.spinner.setEntries(liveTypeEntries, Color.BLACK)
        // Back writes nothing, so any edits are lost, but it still refreshes the activity cache
        // before removing the fragment.
        binding.back.setOnClickListener {
            (requireActivity() as CloudActivity).run {
                refreshCache()
                supportFragmentManager.beginTransaction().remove(this@CustomLiveFragment).commitAllowingStateLoss()
            }
        }
        binding.save.setOnClickListener {
            // The position is mapped back to its label; the localized disable label matches
            // neither branch and falls to else, which stores an empty type instead of the label.
            val liveType = liveTypeEntries[binding.spinner.selectedItemPosition]

            when {
                liveType == "RTMP" -> {
                    val rtmpUrl = binding.rtmpUrl.text.toString()
                    // Accepts rtmp:// or rtmps:// URLs with optional credentials, port, path, query and fragment
                    if (!Pattern.compile("^rtmp(?:[s]?)://(?:[^@/\\s]+@)?(?:[^/\\s]+)(?::[0-9]+)?(?:/[^\\s?#]*)?(?:\\?[^\\s#]*)?(?:#[^\\s]*)?\$").matcher(rtmpUrl)
                        .matches()) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.app_rtmp_url_not_match),
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                    MMKVClient.encode(
                        "CLOUD_LIVE_TYPE",
                        liveTypeEntries[binding.spinner.selectedItemPosition]
                    )
                    MMKVClient.encode(
                        "CLOUD_RTMP_URL",
                        binding.rtmpUrl.text.toString()
                    )
                }
                liveType == "RTSP" -> {
                    // Starting at -1 means empty or non-numeric text, where toInt throws, still
                    // fails the range check below. For example, "abc" gives -1 and shows the
                    // toast, "554" is saved and "70000" is rejected.
                    var port = -1
                    try {
                        port = binding.rtspPort.text.toString().toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (port <= 0 || port > 65535) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.app_port_not_match),
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                    MMKVClient.encode(
                        "CLOUD_LIVE_TYPE",
                        liveTypeEntries[binding.spinner.selectedItemPosition]
                    )
                    // The port is stored as raw text rather than as the parsed int, because
                    // initCacheData reads it back with decodeString.
                    MMKVClient.encode(
                        "CLOUD_RTSP_PORT",
                        binding.rtspPort.text.toString()
                    )
                    MMKVClient.encode(
                        "CLOUD_RTSP_USER_NAME",
                        binding.rtspUserName.text.toString()
                    )
                    MMKVClient.encode(
                        "CLOUD_RTSP_PASSWORD",
                        binding.rtspPassword.text.toString()
                    )
                }
                else -> MMKVClient.encode(
                    "CLOUD_LIVE_TYPE",
                    ""
                )
            }
            (requireActivity() as CloudActivity).run {
                // This is reached only after validation passes; a failed check returns early, so
                // the fragment stays open with its input.
                refreshCache()
                supportFragmentManager.beginTransaction().remove(this@CustomLiveFragment)
                    .commitAllowingStateLoss()
            }
        }

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // These cases depend on the entry order in liveTypeEntries.
                when (position) {
                    0 -> {
                        binding.rtmpConfig.visibility = View.GONE
                        binding.rtspConfig.visibility = View.VISIBLE
                    }
                    1 -> {
                        binding.rtmpConfig.visibility = View.VISIBLE
                        binding.rtspConfig.visibility = View.GONE
                    }
                    2 -> {
                        binding.rtmpConfig.visibility = View.GONE
                        binding.rtspConfig.visibility = View.GONE
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // This runs after the listener is set, so the restored selection can go through
        // onItemSelected and show the right panel.
        initCacheData()
    }

    private fun initCacheData() {
        val type = MMKVClient.decodeString("CLOUD_LIVE_TYPE", "RTSP")
        // A stored label that is not in the list gives -1 and falls back to RTSP at index 0.
        var index = liveTypeEntries.indexOf(type)
        if (index < 0 || index >= liveTypeEntries.size) {
            index = 0
        }
        binding.spinner.setSelection(index)


        val rtmpUrl = MMKVClient.decodeString("CLOUD_RTMP_URL", "rtmp://")
        binding.rtmpUrl.setText(rtmpUrl)

        val port = MMKVClient.decodeString("CLOUD_RTSP_PORT", "")
        binding.rtspPort.setText(port)

        val rtspUserName = MMKVClient.decodeString("CLOUD_RTSP_USER_NAME", "")
        binding.rtspUserName.setText(rtspUserName)

        val rtspPassword = MMKVClient.decodeString("CLOUD_RTSP_PASSWORD", "")
        binding.rtspPassword.setText(rtspPassword)
    }
}
