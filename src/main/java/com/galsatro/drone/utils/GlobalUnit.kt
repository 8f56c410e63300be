/*
 * Keeps the app-wide length, speed, temperature and area units in one singleton. initData loads
 * each unit from a private preferences store, and each change method saves the new unit there.
 * Each unit has a read-only property and a BehaviorProcessor. The processor's Flowable drops
 * repeated values, replays the latest one to new subscribers and delivers on the Android main
 * thread. initData must run before any change is saved, because preferences stays null until then.
 */
package com.galsatro.drone.utils

import android.content.Context
import android.content.SharedPreferences

import com.galsatro.drone.HEQSDKManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

object GlobalUnit {

    /**
     * Null until initData runs, and every write uses safe calls. A change made before that updates
     * memory and the streams but is silently not saved.
     */
    private var preferences: SharedPreferences? = null

    /**
     * 长度单位，默认时米制单位
     */
    var unitType = UnitConversionUtil.UnitType.METRIC
        private set

    /**
     * 速度单位，默认时米制单位
     */
    var speedMetricUnitType = UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND
        private set

    /**
     * 温度单位，默认是摄氏度
     */
    var temperatureUnitType = UnitConversionUtil.TemperatureUnitType.CELSIUS
        private set

    /**
     * 面积单位，默认是平方米
     */
    var areaUnitType = UnitConversionUtil.AreaUnitType.SQUARE_METER
        private set

    /**
     * A subscriber receives the last emitted unit at once, but nothing until initData or a change
     * emits. distinctUntilChanged means calling changeUnit twice with the same unit notifies each
     * subscriber only once.
     */
    private val unitTypeProcessor = BehaviorProcessor.create<UnitConversionUtil.UnitType>()
    val unitTypeFlowable = unitTypeProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    private val speedMetricUnitTypeProcessor =
        BehaviorProcessor.create<UnitConversionUtil.SpeedMetricUnitType>()
    val speedMetricUnitTypeFlowable = speedMetricUnitTypeProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    private val temperatureUnitTypeProcessor =
        BehaviorProcessor.create<UnitConversionUtil.TemperatureUnitType>()
    val temperatureUnitTypeFlowable = temperatureUnitTypeProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    private val areaUnitTypeProcessor =
        BehaviorProcessor.create<UnitConversionUtil.AreaUnitType>()
    val areaUnitTypeFlowable = areaUnitTypeProcessor.distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    // Callers also read these through Java-style getters.
    @JvmName("unitTypeOf") fun getUnitType() = unitType
    /**
     * Each of these returns the same value as its property. JvmName gives the JVM method a
     * different name so it does not clash with the getter the property already generates.
     */
    @JvmName("speedMetricUnitTypeOf") fun getSpeedMetricUnitType() = speedMetricUnitType
    @JvmName("temperatureUnitTypeOf") fun getTemperatureUnitType() = temperatureUnitType
    @JvmName("areaUnitTypeOf") fun getAreaUnitType() = areaUnitType
    @JvmName("unitTypeFlowableOf") fun getUnitTypeFlowable() = unitTypeFlowable

    fun initData() {
        preferences =
            HEQSDKManager.getInstance().application.getSharedPreferences("lib_drone", Context.MODE_PRIVATE)
        // A missing key reads as 0, and the elvis also yields 0 when preferences is null, so on
        // first launch each find receives 0.
        unitType =
            UnitConversionUtil.UnitType.find(preferences?.getInt("unitType", 0) ?: 0)
        speedMetricUnitType = UnitConversionUtil.SpeedMetricUnitType
            .find(preferences?.getInt("speedMetricUnitType", 0) ?: 0)
        temperatureUnitType = UnitConversionUtil.TemperatureUnitType
            .find(preferences?.getInt("temperatureUnitType", 0) ?: 0)
        areaUnitType = UnitConversionUtil.AreaUnitType.find(
            preferences?.getInt("areaUnitType", 0) ?: 0
        )

        // Seeds the processors after loading so that current and later subscribers get the stored
        // units.
        unitTypeProcessor.onNext(unitType)
        speedMetricUnitTypeProcessor.onNext(speedMetricUnitType)
        temperatureUnitTypeProcessor.onNext(temperatureUnitType)
        areaUnitTypeProcessor.onNext(areaUnitType)
    }

    fun changeUnit(unitType : UnitConversionUtil.UnitType){
        // The field is set before the emission, so a subscriber reacting to it already reads the
        // new value through the property. The unit is saved as value() so that find can map it
        // back in initData.
        this.unitType = unitType
        preferences?.edit()?.putInt("unitType", unitType.value())?.apply()
        unitTypeProcessor.onNext(unitType)
    }

    fun changeSpeedMetricUnit(unitType: UnitConversionUtil.SpeedMetricUnitType){
        this.speedMetricUnitType = unitType
        preferences?.edit()?.putInt("speedMetricUnitType", unitType.value())?.apply()
        speedMetricUnitTypeProcessor.onNext(unitType)
    }

    fun changeTemperatureUnit(unitType: UnitConversionUtil.TemperatureUnitType){
        this.temperatureUnitType = unitType
        preferences?.edit()?.putInt("temperatureUnitType", unitType.value())?.apply()
        temperatureUnitTypeProcessor.onNext(unitType)
    }

    fun changeAreaUnit(unitType: UnitConversionUtil.AreaUnitType){
        this.areaUnitType = unitType
        preferences?.edit()?.putInt("areaUnitType", unitType.value())?.apply()
        areaUnitTypeProcessor.onNext(unitType)
    }
}
