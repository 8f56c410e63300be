/*
 * Caches battery telemetry from incoming battery status and battery info messages, with one entry
 * per message id, and answers query calls from those caches. updateBatteryStatus and
 * updateSmartBatteryInfo either append a new entry or overwrite the matching one. Only the status
 * path notifies registered listeners. Most getters read the first cached entry inside an
 * Observable built by getInfoObserver. That Observable emits only once the relevant list is
 * non-empty; otherwise it times out, retries, and reports TimeOutError. A single shared instance
 * is created lazily through the companion object.
 */
package com.galsatro.drone.battery

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.error.TimeOutError
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.drone.utils.rxjava.SchedulerProvider
import com.ixbenex.common.msg_battery_info
import com.ixbenex.common.msg_battery_status
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BatteryManager : IBatteryManager {
    /**
     * Filled by updateBatteryStatus in order of first arrival per id; the getters read element 0,
     * so the earliest battery seen answers every query.
     */
    private var batteryList = mutableListOf<BatteryInfo>()
    /**
     * Filled only by updateSmartBatteryInfo; the discharge-count and charge-voltage getters read
     * element 0.
     */
    private var smartBatteryList = mutableListOf<SmartBatteryInfo>()

    /**
     * Holds every subscription created by getInfoObserver.
     */
    private val compositeDisposable = CompositeDisposable()

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent first calls still share one
        // instance.
        private val manager by lazy {
            BatteryManager()
        }

        val instance: BatteryManager
            get() = manager
        // The JVM name avoids a clash with the getInstance() getter generated for instance; Java
        // callers use sharedInstance().
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * addBatteryInfoListener keeps duplicates out of this list.
     */
    private val batteryInfoListenerList = arrayListOf<IBatteryInfoListener>()

    /**
     * Listeners receive batteryList itself rather than a snapshot, so later updates show up in the
     * list they hold.
     */
    private fun notifyBatteryInfo() {
        batteryInfoListenerList.forEach {
            it.onBatteryInfo(batteryList)
        }
    }

    fun updateBatteryStatus(batteryStatus: msg_battery_status) {
        val index = batteryStatus.id.toInt()
        val battery = batteryList.find { index == it.index }
        if (battery == null) {
            batteryList.add(BatteryInfo(index).apply {
                current = batteryStatus.current_battery.toInt()
                remaining = batteryStatus.battery_remaining.toInt()
                timeRemaining = batteryStatus.time_remaining
                voltages.clear()
                // 0 and 0xffff mark unused cell slots
                batteryStatus.voltages.forEach { voltage ->
                    if (voltage in 1 until 0xffff) {
                        voltages.add(voltage)
                    }
                }
                // Total pack voltage is the sum of the kept cells; for example, raw readings
                // [4100, 4095, 0, 65535] keep [4100, 4095] and give 8195.
                this.voltage = voltages.sum()
                // A reading of Short.MAX_VALUE or more is skipped, so a new entry keeps its
                // default temperature and an existing one keeps its previous value.
                if (batteryStatus.temperature < Short.MAX_VALUE) {
                    temperature = batteryStatus.temperature.toInt()
                }
            })
            notifyBatteryInfo()
            return
        }

        // Overwrites the existing entry field by field, with the same filtering as the creation
        // branch above.
        battery.current = batteryStatus.current_battery.toInt()
        battery.remaining = batteryStatus.battery_remaining.toInt()
        battery.timeRemaining = batteryStatus.time_remaining
        battery.voltages.clear()
        batteryStatus.voltages.forEach { voltage ->
            if (voltage in 1 until 0xffff) {
                battery.voltages.add(voltage)
            }
        }
        battery.voltage = battery.voltages.sum()
        if (batteryStatus.temperature < Short.MAX_VALUE) {
            battery.temperature = batteryStatus.temperature.toInt()
        }
        notifyBatteryInfo()
    }

    /**
     * Unlike updateBatteryStatus, this path does not notify listeners.
     */
    fun updateSmartBatteryInfo(batteryInfoMav: msg_battery_info) {
        val index = batteryInfoMav.id.toInt()
        val info = smartBatteryList.find { it.index == index }
        if (info == null) {
            smartBatteryList.add(SmartBatteryInfo(index).apply {
                sn = String(batteryInfoMav.serial_number)
                numberOfDischarges = batteryInfoMav.cycle_count.toInt()
                isSmartBattery = true
                // Scales by 1000 and truncates toward zero; for example, 16.8 becomes 16800.
                fullChargeVoltage = (batteryInfoMav.charging_maximum_voltage * 1000f).toInt()
                emptyChargeVoltage = (batteryInfoMav.discharge_minimum_voltage * 1000f).toInt()
                fullChargeCapacity = (batteryInfoMav.full_charge_capacity * 1000f).toInt()
            })
            return
        }

        info.sn = String(batteryInfoMav.serial_number)
        info.numberOfDischarges = batteryInfoMav.cycle_count.toInt()
        info.isSmartBattery = true
        info.fullChargeVoltage = (batteryInfoMav.charging_maximum_voltage * 1000f).toInt()
        info.emptyChargeVoltage = (batteryInfoMav.discharge_minimum_voltage * 1000f).toInt()
        info.fullChargeCapacity = (batteryInfoMav.full_charge_capacity * 1000).toInt()
    }

    /**
     * The block runs on subscription. If it emits nothing because a list is still empty, the 2000
     * ms timeout fires and retry(2) re-runs the block up to twice, for three attempts in total.
     * Any final error is reported as TimeOutError, whatever its cause. Data arrives on the io
     * scheduler.
     */
    private fun getInfoObserver(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        block: ((emitter: ObservableEmitter<Int>) -> Unit)
    ) {
        val disposable = Observable.create(block)
            .timeout(2000, TimeUnit.MILLISECONDS)
            .retry(2)
            .subscribeOn(SchedulerProvider.customThread())
            .observeOn(SchedulerProvider.io())
            .doOnError {
                resultCallback?.onError(TimeOutError())
            }
            .subscribe {
                resultCallback?.onData(it, null)
            }

        compositeDisposable.add(disposable)
    }

    override fun getChargeRemaining(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int?
    ) {
        getInfoObserver(resultCallback) {
            when {
                // The when has a single branch, so an empty list emits nothing, and the timeout
                // and retry path decides the outcome.
                batteryList.isNotEmpty() -> {
                    it.onNext(batteryList.firstOrNull()?.remainingMAH ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getChargeRemainingInPercent(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int?
    ) {
        getInfoObserver(resultCallback) {
            when {
                batteryList.isNotEmpty() -> {
                    it.onNext(batteryList.firstOrNull()?.remaining ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getVersion(result: CompletionResultCallback<String, HEQError>) {
        // Both values are fixed constants, returned synchronously without going through
        // getInfoObserver.
        result.onData("1.0.0", null)
    }

    override fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>) {
        resultCallback.onData("Battery", null)
    }

    override fun getBatteryTemperature(
        resultCallback: CompletionResultCallback<Double, HEQError?>?,
        batteryIndex: Int
    ) {
        // Synchronous, with no retry: the stored value is divided by 100, so 2534 gives 25.34, and
        // an empty cache gives 0.0.
        val temp = (batteryList.firstOrNull()?.temperature ?: 0) / 100.0
        resultCallback?.onData(temp, null)
    }

    override fun getCellVoltages(
        resultCallback: CompletionResultCallback<IntArray, HEQError?>?,
        batteryIndex: Int
    ) {
        // An empty cache yields an empty array rather than an error.
        val voltages = batteryList.firstOrNull()?.voltages ?: arrayListOf()
        resultCallback?.onData(voltages.toIntArray(), null)
    }

    override fun getVoltage(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int
    ) {
        getInfoObserver(resultCallback) {
            when {
                batteryList.isNotEmpty() -> {
                    it.onNext(batteryList.firstOrNull()?.voltage ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getCurrent(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int
    ) {
        getInfoObserver(resultCallback) {
            when {
                batteryList.isNotEmpty() -> {
                    it.onNext(batteryList.firstOrNull()?.current ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getNumberOfDischarges(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int
    ) {
        getInfoObserver(resultCallback) {
            when {
                smartBatteryList.isNotEmpty() -> {
                    it.onNext(smartBatteryList.firstOrNull()?.numberOfDischarges ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getNumberOfCells(
        resultCallback: CompletionResultCallback<Int, HEQError?>?,
        batteryIndex: Int
    ) {
        getInfoObserver(resultCallback) {
            when {
                batteryList.isNotEmpty() -> {
                    // Counts only the cells kept by the filter in updateBatteryStatus, so slots
                    // reported as 0 or 0xffff are not counted.
                    it.onNext(batteryList.firstOrNull()?.voltages?.size ?: 0)
                    it.onComplete()
                }
            }
        }
    }

    override fun getNumberOfBattery(resultCallback: CompletionResultCallback<Int, HEQError?>?) {
        getInfoObserver(resultCallback) {
            when {
                batteryList.isNotEmpty() -> {
                    // Counts the distinct ids received so far.
                    it.onNext(batteryList.size)
                    it.onComplete()
                }
            }
        }
    }

    override val isConnected: Boolean get() {
        // Connection state comes from the shared SDK protocol, not from battery traffic.
        return HEQSDKManager.instance.protocol.isConnected()
    }

    override fun setConnectCallBack(connectCallBack: BaseComponent.ConnectCallBack) {
    }

    override fun addBatteryInfoListener(listener: IBatteryInfoListener) {
        // Re-adding an existing listener is a no-op, so it gets no second immediate callback.
        if (batteryInfoListenerList.contains(listener)) return
        batteryInfoListenerList.add(listener)
        // Delivers the current cache right away, so a new listener does not have to wait for the
        // next status message.
        listener.onBatteryInfo(batteryList)
    }

    override fun removeBatteryInfoListener(listener: IBatteryInfoListener) {
        batteryInfoListenerList.remove(listener)
    }

    override fun getFullChargeVoltage(resultCallback: CompletionResultCallback<Int, HEQError?>?) {
        getInfoObserver(resultCallback) {
            when {
                smartBatteryList.isNotEmpty() -> {
                    // Because the list was checked as non-empty, firstOrNull is never null here.
                    smartBatteryList.firstOrNull()?.let { sb ->
                        it.onNext(sb.fullChargeVoltage)
                        it.onComplete()
                    }
                }
            }
        }
    }

    override fun getEmptyChargeVoltage(resultCallback: CompletionResultCallback<Int, HEQError?>?) {
        getInfoObserver(resultCallback) {
            when {
                smartBatteryList.isNotEmpty() -> {
                    smartBatteryList.firstOrNull()?.let { sb ->
                        it.onNext(sb.emptyChargeVoltage)
                        it.onComplete()
                    }
                }
            }
        }
    }

}
