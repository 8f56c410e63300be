/*
 * Shows air, ground and vertical speed in an inflated layout, with each reading fed by its own
 * HEQSDKModel stream. Each emission is treated as metres per second and formatted by the current
 * GlobalUnit settings, so a unit change applies from the next reading on. Views and subscriptions
 * are created on attach and torn down on detach, so a later attach starts fresh.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.drone.utils.Utils
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.view.StrokeTextView

import io.reactivex.rxjava3.disposables.Disposable

import skin.support.widget.SkinCompatLinearLayout

/**
 * 转换单位
 */
private var unitDisposable: Disposable? = null

/**
 *
@Description  速度
 */
class SpeedInfoWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    SkinCompatLinearLayout(context, attrs) {

    private var airSpeedDisposable: Disposable? = null
    private var groundSpeedDisposable: Disposable? = null
    private var vSpeedDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The layout is inflated without a parent, so it is added below with explicit MATCH_PARENT
        // params.
        var view = inflate(context, R.layout.widget_speed_info, null)
        var airSpeed: StrokeTextView = view.findViewById(R.id.air_speed)
        var groundSpeed: StrokeTextView = view.findViewById(R.id.ground_speed)
        var vSpeed: StrokeTextView = view.findViewById(R.id.v_speed)

        airSpeedDisposable = HEQSDKModel.instance.airSpeedFlowable
            .doOnError {  }
            .subscribe {
                val speed = it.toFloat()
                // Imperial is checked first and wins over the km/h setting; otherwise the raw
                // value is shown, so 12.34 becomes "AS: 12.3 m/s".
                when {
                    GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL ->{
                        airSpeed.text = String.format("AS: %.1f mph",
                            UnitConversionUtil.convertMetersPerSecToMilesPerHr(speed))

                    }
                    GlobalUnit.speedMetricUnitType == UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR->{
                        airSpeed.text = String.format("AS: %.1f km/h",UnitConversionUtil.convertMetersPerSecToKmPerHr(speed))
                    }
                    else->{
                        airSpeed.text = String.format("AS: %.1f m/s",speed)
                    }
                }
            }

        groundSpeedDisposable = HEQSDKModel.instance.groundSpeedFlowable
            .doOnError {  }
            .subscribe {
                val speed = it.toFloat()
                // Uses the same unit order as air speed, with the GS prefix.
                when {
                    GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL ->{
                        groundSpeed.text = String.format("GS: %.1f mph",
                            UnitConversionUtil.convertMetersPerSecToMilesPerHr(speed))

                    }
                    GlobalUnit.speedMetricUnitType == UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR->{
                        groundSpeed.text = String.format("GS: %.1f km/h",UnitConversionUtil.convertMetersPerSecToKmPerHr(speed))
                    }
                    else->{
                        groundSpeed.text = String.format("GS: %.1f m/s",speed)
                    }
                }
            }

        vSpeedDisposable = HEQSDKModel.instance.vSpeedFlowable
            .doOnError {  }
            .subscribe {
                val speed = it.toFloat()
                // Uses the same unit order again, with the VS prefix.
                when {
                    GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL ->{
                        vSpeed.text = String.format("VS: %.1f mph",
                            UnitConversionUtil.convertMetersPerSecToMilesPerHr(speed))

                    }
                    GlobalUnit.speedMetricUnitType == UnitConversionUtil.SpeedMetricUnitType.KM_PER_HOUR->{
                        vSpeed.text = String.format("VS: %.1f km/h",UnitConversionUtil.convertMetersPerSecToKmPerHr(speed))
                    }
                    else->{
                        vSpeed.text = String.format("VS: %.1f m/s",speed)
                    }
                }
            }

        // INVISIBLE keeps the air speed view's space, so the other readings stay in place for
        // non-VTOL aircraft.
        if(!Utils.isVTOL()){
            airSpeed.visibility = INVISIBLE
        }else{
            airSpeed.visibility = VISIBLE
        }

        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the fresh inflate on each attach, so reattaching does not stack copies of the
        // layout.
        removeAllViews()
        unitDisposable?.dispose()
        // Disposing stops the streams from writing into views that were just removed.
        airSpeedDisposable?.dispose()
        groundSpeedDisposable?.dispose()
        vSpeedDisposable?.dispose()
    }
}
