/*
 * Replays a stored flight log row by row for review. setFlightNumber loads the flight's overview
 * and row count on the IO dispatcher, posts the count to maxOffsetData and calls start. start runs
 * an RxJava interval timer that reads the row at currentOffset, posts it to flightLogData and
 * advances the offset. pause, setOffset, changeSpeed and start itself dispose the running timer
 * first, so only one timer plays at a time.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galsatro.drone.log.database.FlightDataBase
import com.galsatro.drone.log.database.FlightDataLogDao
import com.galsatro.drone.log.database.FlightDataLogEntity
import com.galsatro.drone.log.database.FlightOverviewDao
import com.galsatro.drone.log.database.FlightOverviewEntity
import com.calvafen.mvvmlazy.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class FlightReviewViewModel : BaseViewModel() {

    val flightLogData = MutableLiveData<FlightDataLogEntity>()
    val currentOffsetProgress = MutableLiveData<Int>(0)

    private val dataLogDao: FlightDataLogDao
    private val dataOverviewDao: FlightOverviewDao


    //播放状态
    val playStatus = MutableLiveData(false)
    private var currentOffset = 0
    private var logDisposable: Disposable? = null
    /**
     * Set to true when playback runs past the last row; start clears it.
     */
    private var finish = false
    private var flightNumber = 0
    var flightOverview: FlightOverviewEntity? = null
    var speed = 1
        private set

    //数据最大数
    val maxOffsetData = MutableLiveData<Int>()

    init {
        dataLogDao = FlightDataBase.getDatabase().flightDataLogDao()
        dataOverviewDao = FlightDataBase.getDatabase().flightOverviewDao()
    }

    override fun initData() {
        super.initData()
    }

    override fun onCleared() {
        logDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Returns early without starting playback when the flight has no overview or no rows.
     */
    fun setFlightNumber(flightNumber: Int) {
        this.flightNumber = flightNumber
        viewModelScope.launch(Dispatchers.IO) {
            flightOverview = dataOverviewDao.queryOverview(flightNumber) ?: return@launch
            val size = dataLogDao.queryFlightLogSize(flightNumber)
            if (size < 1) return@launch
            maxOffsetData.postValue(size)
            start()
        }
    }

    fun setOffset(offset: Int) {
        // Stops the current timer before reloading, so playback resumes from the new offset.
        logDisposable?.dispose()
        currentOffset = offset
        if (flightNumber > 0) setFlightNumber(flightNumber)
    }

    fun pause() {
        logDisposable?.dispose()
        playStatus.postValue(false)
    }

    fun start() {
        logDisposable?.dispose()
        playStatus.postValue(true)
        finish = false
        // The period shrinks as speed grows: speed 1 ticks every 1000 ms, speed 4 every 250 ms.
        logDisposable = Observable.interval(1000 / speed.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // An unset maximum counts as 0, so playback ends at once. Otherwise, reaching offset
            // == max stops playback and rewinds to 0.
            if (currentOffset > (maxOffsetData.value ?: 0) - 1) {
                logDisposable?.dispose()
                finish = true
                currentOffset = 0
                playStatus.postValue(false)
                return@subscribe
            }
            val queryLogOffSet: FlightDataLogEntity =
                dataLogDao.queryLogOffSet(flightNumber, currentOffset) ?: return@subscribe
            flightLogData.postValue(queryLogOffSet)
            currentOffset++
            currentOffsetProgress.postValue(currentOffset)
        }
    }

    fun changeSpeed(): Int {
        pause()
        // Cycles through 1 to 5, so 5 wraps back to 1.
        speed++
        if (speed > 5) speed = 1
        start()
        return speed
    }
}
