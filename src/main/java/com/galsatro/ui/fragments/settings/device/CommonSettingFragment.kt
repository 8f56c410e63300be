/*
 * Device settings screen where the user picks the camera center-point and grid-line overlays,
 * toggles voyage display and the virtual joystick, pairs the remote controller and edits the
 * flight controller serial number. Each overlay or switch choice is posted on the default EventBus
 * so listeners react at once, and it is also written to MMKV so it can be read back later. The
 * listeners are attached one second after the view is created, so taps in that first second do
 * nothing. Find-drone and unit screens open as child fragments in the child_fragment container,
 * and hideChildFragment collapses that container.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.galsatro.R
import com.galsatro.data.bean.UIConfigBean
import com.galsatro.databinding.FragmentCommonSettingBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.rc.PairingStatus
import com.galsatro.ui.MyApplication
import com.galsatro.ui.dialog.FCSNInputDialog
import com.galsatro.ui.viewmodel.CommonSettingViewModel
import com.galsatro.uxsdk.widget.CenterPointView.CenterPointType
import com.galsatro.uxsdk.widget.GridLineView.GridLineType
import com.galsatro.visualLanding.VisualLandingManager
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class CommonSettingFragment : BaseVmDbFragment<CommonSettingViewModel, FragmentCommonSettingBinding>() {
    private var disposable: Disposable? = null
    /**
     * Supplies the layout to the base fragment.
     */
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = R.layout.fragment_common_setting

    /**
     * No data binding variable id is registered here; instead, onViewCreated assigns the view
     * model to the binding directly.
     */
    override fun initVariableId() = 0

    /**
     * For each center-point and grid-line choice, the enum is posted first and then its value() is
     * stored under CENTER_POINT_TYPE or GRID_LINE_TYPE.
     */
    private fun addClickListener() {
        binding.centerPointNone.setOnClickListener {
            EventBus.getDefault()
                .post(CenterPointType.NONE)
            MMKVClient.encode("CENTER_POINT_TYPE", CenterPointType.NONE.value())
        }
        binding.centerPointOne.setOnClickListener {
            EventBus.getDefault()
                .post(CenterPointType.FRAME_AND_CROSS)
            MMKVClient.encode("CENTER_POINT_TYPE", CenterPointType.FRAME_AND_CROSS.value())
        }
        binding.centerPointTwo.setOnClickListener {
            EventBus.getDefault()
                .post(CenterPointType.CROSS)
            MMKVClient.encode("CENTER_POINT_TYPE", CenterPointType.CROSS.value())
        }
        binding.gridLineNone.setOnClickListener {
            EventBus.getDefault()
                .post(GridLineType.NONE)
            MMKVClient.encode("GRID_LINE_TYPE", GridLineType.NONE.value())
        }
        binding.gridLineParallel.setOnClickListener {
            EventBus.getDefault()
                .post(GridLineType.PARALLEL)
            MMKVClient.encode("GRID_LINE_TYPE", GridLineType.PARALLEL.value())
        }
        binding.gridLineParallelDiagonal.setOnClickListener {
            EventBus.getDefault()
                .post(GridLineType.PARALLEL_DIAGONAL)
            MMKVClient.encode("GRID_LINE_TYPE", GridLineType.PARALLEL_DIAGONAL.value())
        }
        binding.titleFindDrone.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            // This adds rather than replaces. The child stays attached until it is removed, and
            // hideChildFragment only hides the container.
            childFragmentManager.beginTransaction().add(R.id.child_fragment, FindDroneFragment())
                .commit()
        }
        // Like the find-drone row, each tap makes the container visible and adds a new
        // UnitSettingFragment to it.
        binding.llUnit.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().add(R.id.child_fragment, UnitSettingFragment())
                .commit()
        }
        // The stored value is applied to the switch before the listener is attached, so this
        // initial assignment posts no event and rewrites nothing.
        var isSahowVoyage = MMKVClient.decodeBool("SHOW_VOYAGE", false)
        binding.switchShowVoyage.isChecked = isSahowVoyage
        binding.switchShowVoyage.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(UIConfigBean(UIConfigBean.ConfigType.SHOW_VOYAGE, if(isChecked)1 else 0))
            MMKVClient.encode("SHOW_VOYAGE",isChecked)
        }

        var isVirtualJoystickEnable = MMKVClient.decodeBool("VIRTUAL_JOYSTICK_ENABLE", false)
        binding.switchVirtualJoystickEnable.isChecked = isVirtualJoystickEnable
        binding.switchVirtualJoystickEnable.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(UIConfigBean(UIConfigBean.ConfigType.VIRTUAL_JOYSTICK_ENABLE, if(isChecked)1 else 0))
            MMKVClient.encode("VIRTUAL_JOYSTICK_ENABLE",isChecked)
        }

        // Starts remote controller pairing; both callbacks leave the result unused.
        binding.pareBtn.setOnClickListener { v->
            HEQSDKManager.getInstance().getRemoteController().startPairing(object: CompletionResultCallback<PairState, PairingStatus> {
                override fun onData(data: PairState, error: PairingStatus?) {}

                override fun onError(error: PairingStatus?) {}

            }
            )
        }
        // The serial number dialog is created and shown from the block passed to
        // viewModel.continuesClick.
        binding.snValue.setOnClickListener { v->
            viewModel.continuesClick{
                var fcSNInputDialog = FCSNInputDialog(requireContext(), object :FCSNInputDialog.Event {
                    override fun onCancel() {

                    }
                    override fun onSave(fcSN: String) {
                        HEQSDKManager.getInstance().getFlightController().setFlightControllerSN(fcSN, object : CompletionCallback<HEQError> {
                            // The SDK reports completion through onError, and a null error means
                            // the write succeeded. Only then is the new serial posted to snData,
                            // so the shown value changes only after the controller accepts it.
                            override fun onError(error: HEQError?) {
                                if(error == null) {
                                    viewModel.snData.postValue(fcSN)
                                }
                            }
                        })
                    }
                })
                fcSNInputDialog.show()
                // The dialog is pre-filled after show() with the current snData text. If snData
                // holds no value, toString gives the text "null".
                fcSNInputDialog.setSN(viewModel.snData.value.toString())
            }
        }

        // On Ares builds the live row is removed from the layout.
        if (MyApplication.INSTANCE.isAres()) {
            binding.llLive.visibility = View.GONE
        }

    }

    // Publishes the visual landing setting; switching it off also disables visual landing
    private fun onVisualLandingEnableChanged(button: CompoundButton, isChecked: Boolean) {
        EventBus.getDefault().post(UIConfigBean(UIConfigBean.ConfigType.VISUAL_LANDING_ENABLE, if(isChecked)1 else 0))
        MMKVClient.encode("VISUAL_LANDING_ENABLE", isChecked)
        // Only the off transition reaches VisualLandingManager; turning the switch on only
        // broadcasts and stores the setting.
        if (!isChecked) {
            VisualLandingManager.getInstance().enableVisualLanding(false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Listener wiring is queued on the view's handler with a 1000 ms delay.
        view.postDelayed({
            addClickListener()
        }, 1000)

        // Requests the product name; the returned string is read but not kept.
        HEQSDKManager.getInstance().getRemoteController().getProductName(object :CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                data.length
            }
            override fun onError(error: HEQError?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscription if one was assigned.
        disposable?.dispose()
    }

    /**
     * Only sets the container to GONE. The find-drone and unit handlers set it back to VISIBLE
     * before they add a child.
     */
    fun hideChildFragment(){
        binding.childFragment.visibility = View.GONE
    }
}
