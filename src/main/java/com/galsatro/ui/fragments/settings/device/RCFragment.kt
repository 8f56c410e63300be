/*
 * Lets the user pair the remote controller and choose between two joystick mapping styles. The
 * pair button shows a dialog and starts pairing through the SDK. When pairing finishes, the dialog
 * is dismissed and a toast reports whether the controller is paired. Each mode toggle opens a
 * confirmation dialog, but only when the user presses it. Confirming sends the style to the
 * controller, posts it to viewModel.joystickMode and adds a JoystickModeFragment, while cancelling
 * re-posts the current value. The observer in initViewObservable is the only code that sets the
 * toggles' checked states.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.galsatro.R
import com.galsatro.databinding.FragmentRcBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.ui.dialog.JoystickModeSwitchTipDialog
import com.galsatro.ui.viewmodel.RCViewModel
import com.galsatro.uxsdk.dialog.RCPairDialog
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils

class RCFragment : BaseVmDbFragment<RCViewModel, FragmentRcBinding>() {
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_rc
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pair.setOnClickListener {
            val pairDialog = RCPairDialog(requireContext())
            pairDialog.show()
            // Both callbacks dismiss the dialog, so it stays open until the SDK reports either an
            // error or a pairing state.
            HEQSDKManager.getInstance().remoteController.startPairing(object :
                CompletionResultCallback<PairState, PairingStatus> {
                override fun onError(fault: PairingStatus?) {
                    pairDialog.dismiss()
                }

                override fun onData(data: PairState, fault: PairingStatus?) {
                    pairDialog.dismiss()
                    // The result can arrive after the fragment is detached, and context is then
                    // null, so the toast is skipped.
                    val ctx = context ?: return
                    // Every state other than Paired shows the unpair message.
                    when (data) {
                        PairState.Paired -> {
                            ToastUtils.showShort(ctx.getString(R.string.app_paired))
                        }
                        else -> {
                            ToastUtils.showShort(ctx.getString(R.string.app_unpair))
                        }
                    }
                }

            })
        }
        binding.modeAmerica.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            val joystickModeSwitchDialog = JoystickModeSwitchTipDialog(requireContext())
            joystickModeSwitchDialog.setEvent(object : JoystickModeSwitchTipDialog.Event {
                override fun onCancel() {
                    // Re-post the current mode so the observer restores the checked state
                    val value = viewModel.joystickMode.value ?: AircraftMappingStyle.UNKNOWN
                    viewModel.joystickMode.postValue(value)
                }

                override fun onConfirm() {
                    // The modeAmerica toggle maps to STYLE_2 and modeJapan maps to STYLE_1.
                    sendControllerMode(true)
                    // Each confirmation adds a new JoystickModeFragment into child_fragment with
                    // add rather than replace.
                    childFragmentManager.beginTransaction()
                        .add(R.id.child_fragment, JoystickModeFragment())
                        .commit()
                }
            })
            joystickModeSwitchDialog.show()
        }
        binding.modeJapan.setOnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
            if (!button.isPressed) {
                return@setOnCheckedChangeListener
            }
            val joystickModeSwitchDialog = JoystickModeSwitchTipDialog(requireContext())
            joystickModeSwitchDialog.setEvent(object : JoystickModeSwitchTipDialog.Event {
                override fun onCancel() {
                    // Re-post the current mode so the observer restores the checked state
                    val value = viewModel.joystickMode.value ?: AircraftMappingStyle.UNKNOWN
                    viewModel.joystickMode.postValue(value)
                }

                override fun onConfirm() {
                    sendControllerMode(false)
                    childFragmentManager.beginTransaction()
                        .add(R.id.child_fragment, JoystickModeFragment())
                        .commit()
                }

            })
            joystickModeSwitchDialog.show()
        }
        // This runs after all listeners are attached, so values the view model loads are handled
        // by them.
        viewModel.init()
    }

    /**
     * The SDK call is given a null callback, so the posted value updates the UI without waiting
     * for the controller to confirm. For example, isUseMode2 = true sends STYLE_2 and posts
     * STYLE_2.
     */
    private fun sendControllerMode(isUseMode2: Boolean) {
        if (isUseMode2) {
            HEQSDKManager.getInstance().remoteController.setAircraftMappingStyle(
                AircraftMappingStyle.STYLE_2, null
            )
            viewModel.joystickMode.postValue(AircraftMappingStyle.STYLE_2)

        } else {
            HEQSDKManager.getInstance().remoteController.setAircraftMappingStyle(
                AircraftMappingStyle.STYLE_1, null
            )
            viewModel.joystickMode.postValue(AircraftMappingStyle.STYLE_1)
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Each new value sets exactly one toggle. A STYLE_2 value checks modeAmerica and unchecks
        // modeJapan. Any other value, such as UNKNOWN, leaves both toggles unchanged.
        viewModel.joystickMode.observe(viewLifecycleOwner) {
            when (it) {
                AircraftMappingStyle.STYLE_2 -> {
                    binding.modeAmerica.isChecked = true
                    binding.modeJapan.isChecked = false
                }
                AircraftMappingStyle.STYLE_1 -> {
                    binding.modeAmerica.isChecked = false
                    binding.modeJapan.isChecked = true
                }
                else -> {

                }
            }
        }
    }
}
