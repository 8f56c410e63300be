/*
 * Lets the user pick the product type. Each tap saves the choice under the MMKV key "ProductType".
 * It then either exits the app through restart() or posts a step number to the shared view model's
 * pageStep, which moves on to a later configuration page. The K1 Pro, Nova 4T and Nova 3T groups
 * exit straight away, and the last two also save a fixed "CameraType". The Swan EN and FPV groups
 * are hidden when the view is created, but their click handlers are still attached.
 */
package com.galsatro.ui.fragments.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentProductSelectBinding
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.galsatro.ui.viewmodel.DeviceConfigViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.AppManager
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils

/**
 *  产品类型选择页面
 **/
class ProductSelectFragment : BaseVmDbFragment<DeviceConfigViewModel, FragmentProductSelectBinding>() {
    /**
     * Returning true asks the base class for the activity-scoped view model, so pageStep values
     * posted here reach the same instance that sibling pages use.
     */
    override fun isActivityViewModel(): Boolean {
        return true
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_product_select
    }

    override fun initVariableId(): Int {
        return 0
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.groupK1pro.setOnClickListener {
            // The type is stored as its toString() text, and SupportCameraFragment turns it back
            // into a model with Model.find.
            MMKVClient.encode("ProductType", Model.K1PRO_SERIES.toString())
            restart()
        }

        // Hiding happens before the listeners are attached, so the handlers below still exist for
        // these groups.
        binding.groupSwanEn.visibility = View.GONE
        binding.groupFpv.visibility = View.GONE

        binding.groupSwanEn.setOnClickListener {
            MMKVClient.encode("ProductType", Model.EN_SERIES.toString())
            restart()
        }

        binding.groupE.setOnClickListener {
            MMKVClient.encode("ProductType", Model.E2.toString())
            // This advances to step 1 without exiting, so the saved type is read later by the next
            // page rather than at relaunch.
            viewModel.pageStep.postValue(1)
        }

        binding.groupNova.setOnClickListener {
            MMKVClient.encode("ProductType", Model.NOVA.toString())
            viewModel.pageStep.postValue(1)
        }

        binding.groupTrio640.setOnClickListener {
            MMKVClient.encode("ProductType", Model.TRIO_640.toString())
            viewModel.pageStep.postValue(1)
        }

        binding.groupScout90.setOnClickListener {
            MMKVClient.encode("ProductType", Model.SCOUT90.toString())
            viewModel.pageStep.postValue(1)
        }

        binding.groupFpv.setOnClickListener {
            MMKVClient.encode("ProductType", Model.FPV.toString())
            viewModel.pageStep.postValue(1)
        }

        binding.groupNova4t.setOnClickListener {
            MMKVClient.encode("ProductType", Model.NOVA_4T.toString())
            // The camera is fixed for this product, so both keys are written before the app exits,
            // and no camera choice is needed.
            MMKVClient.encode("CameraType", CameraType.K40_T.value)
            restart()
        }

        binding.groupNova3t.setOnClickListener {
            MMKVClient.encode("ProductType", Model.NOVA_3T.toString())
            MMKVClient.encode("CameraType", CameraType.K40_T_MINI_B.value)
            restart()
        }

        binding.groupCustom.setOnClickListener {
            MMKVClient.encode("ProductType", Model.CUSTOM.toString())
            // Custom goes to step 2 instead of step 1, skipping the page the other non-restarting
            // products reach.
            viewModel.pageStep.postValue(2)
        }

        binding.groupNoFc.setOnClickListener {
            MMKVClient.encode("ProductType", Model.NO_FC.toString())
            viewModel.pageStep.postValue(1)
        }

        binding.back.setOnClickListener {
            // Back uses the activity's back dispatcher, while SupportCameraFragment's back button
            // posts pageStep 0 instead.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Shows the restart notice as a long toast, then exits the whole app through AppManager. MMKV
     * keeps the values written just before this call.
     */
    private fun restart() {
        val need = getString(R.string.app_config_need_restart)
        ToastUtils.showLong(need)
        AppManager.getAppManager().appExit()
    }
}
