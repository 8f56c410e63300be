/*
 * Shows a unit-settings panel inside a parent CommonSettingFragment with three spinners, for
 * speed, temperature and area. Each spinner gets a fixed list of labels and a listener that writes
 * the chosen position into GlobalUnit. Its selection is then set from the value GlobalUnit
 * currently holds, so a spinner's position and the stored unit map to each other by index. The
 * close button asks the parent to hide its child area and then removes this fragment.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.galsatro.R
import com.galsatro.databinding.FragmentUnitSettingBinding
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

class UnitSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentUnitSettingBinding>() {
    override fun initVariableId(): Int = 0

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_unit_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty listener makes the root view clickable, so taps on blank areas of the panel are
        // consumed here.
        view.setOnClickListener {  }
        //initial temperature unit
        initTemperatureUnitSpinner()
        initUnitSpinner()
        initAreaUnitSpinner()
        // requireParentFragment throws if there is no parent, and the cast throws if the parent is
        // any other fragment type.
        binding!!.close.setOnClickListener {
            val parentFragment = requireParentFragment() as CommonSettingFragment
            parentFragment.hideChildFragment()
            parentFragment.childFragmentManager.beginTransaction()
                .remove(this@UnitSettingFragment).commitAllowingStateLoss()
        }
    }

    private fun initUnitSpinner() {
        // Turning off the view's own state saving means a recreated view takes its selection from
        // GlobalUnit, not from a restored position.
        binding!!.spinnerUnit.setSaveEnabled(false)
        binding!!.spinnerUnit.setEntries( mutableListOf(getString(R.string.uxsdk_unit_meter_per_second), getString(R.string.uxsdk_unit_km_per_hr), getString(R.string.uxsdk_unit_mile_per_hr)) )
        binding!!.spinnerUnit.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Positions 0 and 1 both set METRIC and differ only in the speed unit. Position 2
                // sets IMPERIAL and leaves the stored metric speed unit unchanged.
                when (i) {
                    0 -> {
                        GlobalUnit.changeUnit(UnitConversionUtil.UnitType.METRIC)
                        GlobalUnit.changeSpeedMetricUnit(UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND)
                    }

                    1 -> {
                        GlobalUnit.changeUnit(UnitConversionUtil.UnitType.METRIC)
                        GlobalUnit.changeSpeedMetricUnit(UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR)
                    }

                    2 -> GlobalUnit.changeUnit(UnitConversionUtil.UnitType.IMPERIAL)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        // This reverses the mapping in the listener. For example, METRIC with KM_PER_HOUR selects
        // 1, and METRIC with any other speed unit selects 0.
        val unitType = GlobalUnit.getUnitType()
        when (unitType) {
            UnitConversionUtil.UnitType.IMPERIAL -> binding!!.spinnerUnit.setSelection(2)

            else -> {
                val speedMetricUnitType = GlobalUnit.getSpeedMetricUnitType()
                if (speedMetricUnitType == UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR) {
                    binding!!.spinnerUnit.setSelection(1)
                } else {
                    binding!!.spinnerUnit.setSelection(0)
                }
            }
        }
    }

    private fun initTemperatureUnitSpinner() {
        binding!!.spinnerTemperatureUnit.setSaveEnabled(false)
        binding!!.spinnerTemperatureUnit.setEntries(mutableListOf(getString(R.string.app_temperature_celsius),
            getString(R.string.app_temperature_fahrenheit),
            getString(R.string.app_temperature_kelvin)))
        binding!!.spinnerTemperatureUnit.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position is passed straight to find. The label order above must
                // therefore match the numbering that find and value() use, so that Fahrenheit at
                // position 1 round-trips to 1.
                val temType = UnitConversionUtil.TemperatureUnitType.find(position)
                GlobalUnit.changeTemperatureUnit(temType)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        // The stored unit's value() is used directly as the spinner index, which is the inverse of
        // find in the listener.
        binding!!.spinnerTemperatureUnit.setSelection(GlobalUnit.getTemperatureUnitType().value())
    }

    private fun initAreaUnitSpinner() {
        binding!!.spinnerAreaUnit.setSaveEnabled(false)
        binding!!.spinnerAreaUnit.setEntries(mutableListOf(getString(R.string.app_area_square_meter),
            getString(R.string.app_area_hectare),
            getString(R.string.app_area_mu)))
        binding!!.spinnerAreaUnit.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long,
            ) {
                // Area follows the same index scheme as temperature: square meter, hectare and mu
                // must line up with AreaUnitType's numbering.
                val areaType = UnitConversionUtil.AreaUnitType.find(i)
                GlobalUnit.changeAreaUnit(areaType)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        binding!!.spinnerAreaUnit.setSelection(GlobalUnit.getAreaUnitType().value())
    }
}
