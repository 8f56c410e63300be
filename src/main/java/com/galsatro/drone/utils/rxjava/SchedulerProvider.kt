/*
 * Hands out RxJava schedulers. An installed SchedulerProviderInterface takes precedence; otherwise
 * the standard RxJava and Android schedulers are used, or a lazily built fixed thread pool.
 */
package com.galsatro.drone.utils.rxjava

import android.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

object SchedulerProvider {

    @JvmStatic
    @Volatile
    var scheduler: SchedulerProviderInterface? = null

    private val customScheduler: Scheduler by lazy {
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        // Uses every core below four and half of them from four up; for example, 3 cores give 3
        // threads and 8 cores give 4.
        var threadNumber = availableProcessors
        if (availableProcessors >= 4){
            threadNumber = availableProcessors / 2
        }

        Log.e("SchedulerProvider:","$availableProcessors $threadNumber")
        Schedulers.from(Executors.newFixedThreadPool(threadNumber))
    }

    @JvmStatic
    fun io(): Scheduler {
        return scheduler?.io() ?: Schedulers.io()
    }

    @JvmStatic
    fun computation(): Scheduler {
        return scheduler?.computation() ?: Schedulers.computation()
    }

    @JvmStatic
    fun ui(): Scheduler {
        // A null ui() from the provider also falls back to the main thread.
        return scheduler?.ui() ?: AndroidSchedulers.mainThread()
    }

    @JvmStatic
    fun customThread(): Scheduler {
        return scheduler?.ui() ?: customScheduler
    }
}
