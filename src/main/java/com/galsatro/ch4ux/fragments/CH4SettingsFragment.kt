/*
 * Top-level CH4 settings screen that opens the app-settings panel as a child fragment and opens
 * the configuration-mode dialog. It also shows or hides the swing switch according to the
 * swing-mode spinner. The panel lives in the child_fragment container: opening it makes the
 * container visible and adds the fragment once by tag. hideChildFragment, called by the panel's
 * close button, hides the container and removes the fragment.
 */
package com.galsatro.ch4ux.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galsatro.ch4ux.R
import com.galsatro.ch4ux.databinding.Ch4uxFragmentCh4SettingsBinding
import com.galsatro.ch4ux.dialog.CH4ConfigModeDialog
import com.galsatro.ch4ux.viewmodel.CH4SettingsViewModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class CH4SettingsFragment :
    BaseVmDbFragment<CH4SettingsViewModel, Ch4uxFragmentCh4SettingsBinding>() {

    /**
     * One instance is reused for this fragment's lifetime; after removal it is added again under
     * the same tag on the next open.
     */
    private val cH4AppSettingsFragment: CH4AppSettingsFragment by lazy {
        CH4AppSettingsFragment()
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.ch4ux_fragment_ch4_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dclCh4AppSetting.setOnClickListener {
            binding.childFragment.visibility = View.VISIBLE
            val beginTransaction = childFragmentManager.beginTransaction()
            // The tag lookup keeps the same instance from being added twice while it is still
            // attached.
            if (childFragmentManager.findFragmentByTag("ch4AppSetting") == null) {
                beginTransaction.add(
                    R.id.child_fragment,
                    cH4AppSettingsFragment,
                    "ch4AppSetting"
                )
            }
            // commitNow applies the transaction synchronously, so the panel is attached and shown
            // before the click handler returns.
            beginTransaction.show(cH4AppSettingsFragment).commitNow()
        }
        binding.dclConfigMode.setOnClickListener {
            CH4ConfigModeDialog(requireContext()).show()
        }
        binding.swingMode.addOnItemSelectedListener(object : DescSpinnerCell.OnItemSelectedListener{
            // Only position 0 shows the swing switch; any other position sets it GONE, so it takes
            // no layout space.
            override fun onItemSelected(position: Int) {
                if (position == 0) {
                    binding.swingSwitch.visibility = View.VISIBLE
                }else{
                    binding.swingSwitch.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Removal is committed asynchronously, unlike the commitNow used when the panel is shown.
     */
    fun hideChildFragment(fragment: Fragment) {
        binding.childFragment.visibility = View.GONE
        childFragmentManager.beginTransaction()
            .remove(fragment)
            .commit()
    }
}
