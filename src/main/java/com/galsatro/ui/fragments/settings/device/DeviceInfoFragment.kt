/*
 * Hosts the device info settings screen. Five taps on the title within a five second window open
 * NovaFactoryConfigDialog, and a tap on the SBUS title makes the child container visible and adds
 * a K40TSBUSConfigFragment to it. The tap window lives in mHits, which continuesClick keeps across
 * taps. The container is collapsed again through hideChildFragment, which the SBUS fragment calls
 * before removing itself.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galsatro.R
import com.galsatro.databinding.FragmentDeviceInfoBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.ui.dialog.NovaFactoryConfigDialog
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class DeviceInfoFragment :BaseVmDbFragment<EmptyViewModel,FragmentDeviceInfoBinding>()  {
    /**
     * Uptime stamps of the taps in the current window; index 0 is the window's first tap.
     */
    private var mHits: MutableList<Long> = ArrayList()
    private val DURATION = 5 * 1000 // 时间间隔
    private val COUNTS = 5


    /**
     * Runs block on the fifth tap that comes less than DURATION after the window's first tap, then
     * empties the list. For example, taps at 0, 1000, 2000, 3000 and 4000 ms fire on the fifth
     * tap. A tap at 5000 ms or later instead restarts the window, with itself as the first tap.
     */
    private fun continuesClick(block:()->Unit){
        if (mHits.isEmpty()){
            mHits.add(0,SystemClock.uptimeMillis())
        }else if(DURATION <= SystemClock.uptimeMillis() - mHits[0]){
            mHits.clear()
            mHits.add(0,SystemClock.uptimeMillis())
        } else {
            mHits.add(SystemClock.uptimeMillis())
            if (mHits.size >= COUNTS) {
                mHits.clear()
                block()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initVariableId(): Int {
       return 0
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_device_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.setOnClickListener {
            continuesClick {
                NovaFactoryConfigDialog(requireContext()).show()
            }
        }
        binding.titleSbus.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            // K40TSBUSConfigFragment's close button calls hideChildFragment and removes itself
            // from this fragment's childFragmentManager.
            childFragmentManager.beginTransaction().add(R.id.child_fragment,K40TSBUSConfigFragment()).commit()
        }
        val cameraType = HEQSDKManager.getInstance().getCamera()?.cameraType ?: CameraType.UNKNOWN
        binding.titleSbus.visibility =View.VISIBLE
    }

    /**
     * Only collapses the container; the caller still removes its own fragment.
     */
    fun hideChildFragment(){
        binding.childFragment.visibility = View.GONE
    }

}
