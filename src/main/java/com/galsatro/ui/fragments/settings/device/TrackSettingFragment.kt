/*
 * Shows a tracking settings panel inside ControlSettingFragment. Which rows are visible depends on
 * two inputs: the advanced toggle and the track type emitted by HEQSDKModel. The showAdvance flag
 * is shared between them. The toggle also reads the track type selector, and the subscription
 * reads the flag before it shows advanced rows. The close button has the parent hide its child
 * area and removes this fragment, and the subscription is disposed in onDestroy.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.databinding.FragmentTrackSettingBinding
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import io.reactivex.rxjava3.disposables.Disposable

class TrackSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentTrackSettingBinding>() {
    /**
     * Subscription to the track type flowable, kept so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Whether the advanced rows are expanded; the track type subscription also reads it.
     */
    private var showAdvance = false
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_track_setting
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty listener makes the root clickable, so taps on the panel are consumed instead of
        // reaching views underneath.
        view.setOnClickListener {}
        binding.close.setOnClickListener {
            // The cast throws if the parent is any other fragment type. commitAllowingStateLoss
            // lets the removal go through even after state has been saved.
            val controlSettingFragment = requireParentFragment() as ControlSettingFragment
            controlSettingFragment.hideChildFragment()
            controlSettingFragment.childFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        binding.layoutAdvance.setOnClickListener {
            showAdvance = !showAdvance
            if (showAdvance) {
                Glide.with(requireContext()).load(R.mipmap.icon_advance_up).into(binding.iconAdvance)
                // Selector position 0 shows only the yaw row; any other position shows both the
                // roll and yaw rows.
                val currentTrackType = binding.trackType.selectPosition
                binding.trackAdvanceTips.visibility = View.VISIBLE
                if (currentTrackType == 0) {
                    binding.trackRollP.visibility = View.GONE
                    binding.trackYawP.visibility = View.VISIBLE
                } else {
                    binding.trackRollP.visibility = View.VISIBLE
                    binding.trackYawP.visibility = View.VISIBLE

                }
            } else {
                Glide.with(requireContext()).load(R.mipmap.icon_advance_down).into(binding.iconAdvance)
                binding.trackRollP.visibility = View.GONE
                binding.trackYawP.visibility = View.GONE
                binding.trackAdvanceTips.visibility = View.GONE
            }
        }
        // NO_GPS hides the speed row and shows pitch max. GPS does the reverse and also hides
        // roll. Advanced rows appear only while showAdvance is true, and other track types leave
        // visibility unchanged.
        disposable = HEQSDKModel.getInstance().trackTypeFlowable.subscribe {
            when (it) {
                TrackType.NO_GPS -> {
                    binding.trackSpeed.visibility = View.GONE
                    binding.trackPitchMax.visibility = View.VISIBLE
                    if (showAdvance) {
                        binding.trackRollP.visibility = View.VISIBLE
                        binding.trackYawP.visibility = View.VISIBLE
                        binding.trackAdvanceTips.visibility = View.VISIBLE
                    }
                }

                TrackType.GPS -> {
                    binding.trackSpeed.visibility = View.VISIBLE
                    binding.trackPitchMax.visibility = View.GONE
                    binding.trackRollP.visibility = View.GONE
                    if (showAdvance) {
                        binding.trackYawP.visibility = View.VISIBLE
                    }
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
