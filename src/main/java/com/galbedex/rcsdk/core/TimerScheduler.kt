/*
 * Every caller shares one daemon Timer thread, so scheduled tasks run one after another and a slow
 * task delays the rest.
 */
package com.galbedex.rcsdk.core

import java.util.Timer
import java.util.TimerTask

/**
 * The shared timer of request timeouts.
 */
class TimerScheduler private constructor() {
    private val timer = Timer("rcsdk-timer", true)

    fun schedule(task: TimerTask, delay: Long) {
        timer.schedule(task, delay)
    }

    companion object {
        private val instance = TimerScheduler()

        @JvmStatic
        fun getInstance() = instance
    }
}
