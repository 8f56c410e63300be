/*
 * Keeps one shared queue of status messages in a companion object, fed by post, remove and clear,
 * and drained by a background thread made in start. Every three seconds that thread publishes the
 * entry at index to HEQSDKModel's systemStatusMessageProcessor and drops disposable entries once
 * published. When the queue is empty it adds a fallback message chosen from flight status and
 * mode, which needs init to have supplied a context first. All queue access locks on the companion
 * object, including inside the thread lambda, where this still means the companion.
 */
package com.galsatro.uxsdk.message

import android.content.Context

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.enums.SystemStatusLevel

import java.util.ArrayList

class MessageHandler {

    companion object {

        /**
         * Entries are unique by msg text, because post skips any message whose text is already
         * queued.
         */
        private val systemStatusMessageQueue: MutableList<SystemStatusMessage> = ArrayList()
        @Volatile
        private var looper: Thread? = null
        /**
         * Cursor into the queue; it is bumped after each sleep and wrapped to 0 by the loop when
         * it runs past the end.
         */
        private var index: Int = 0

        private var isActive: Boolean = false

        private var context: Context? = null

        fun post(systemStatusMessage: SystemStatusMessage) {
            synchronized(this) {
                val findList = ArrayList<SystemStatusMessage>()
                systemStatusMessageQueue.forEach {
                    if (it.msg == systemStatusMessage.msg)
                        findList.add(it)
                }
                if (findList.isEmpty()) {
                    // Inserts right after the cursor so the new entry is shown next: with three
                    // entries and index 0 it goes in at 1. With index 2 it is appended, since 3 is
                    // not below the size.
                    if (systemStatusMessageQueue.isNotEmpty() && index + 1 < systemStatusMessageQueue.size)
                        systemStatusMessageQueue.add(index + 1, systemStatusMessage)
                    else
                        systemStatusMessageQueue.add(systemStatusMessage)
                    if (systemStatusMessage.atOnce)
                        // Cuts the thread's sleep short; the catch then falls through to index++,
                        // which lands on the slot just filled, so the message appears at once.
                        looper?.interrupt()
                }
            }
        }

        fun remove(systemStatusMessage: SystemStatusMessage) {
            synchronized(this) {
                systemStatusMessageQueue.removeIf {
                    it.msg == systemStatusMessage.msg
                }
            }
        }

        fun clear() {
            synchronized(this) {
                systemStatusMessageQueue.clear()
            }
        }

        fun init(context: Context) {
            this.context = context
        }

        // Cycles through the queued messages every 3 seconds; when the queue is empty,
        // a status message is queued based on the flight state
        fun start() {
            isActive = false
            looper?.interrupt()
            looper = Thread {
                isActive = true
                // The identity check retires an older thread once start has replaced looper, even
                // if the new thread has set isActive back to true; @Volatile makes that swap
                // visible to the old thread.
                while (isActive && looper === Thread.currentThread()) {
                    synchronized(this) {
                        if (systemStatusMessageQueue.isNotEmpty()) {
                            if (index >= systemStatusMessageQueue.size) index = 0
                            val msg = systemStatusMessageQueue[index]
                            HEQSDKModel.getInstance().systemStatusMessageProcessor.onNext(msg)
                            if (msg.disposable) {
                                systemStatusMessageQueue.remove(msg)
                                // Compensates for the removal: with index 2 removed, index becomes
                                // 1, and the later index++ points back at 2, now holding the entry
                                // that followed.
                                index--
                            }
                        } else {
                            // Fallback entries use the default disposable flag, so each is removed
                            // after one showing and built again on a later empty pass. With no
                            // context from init, nothing is added and the loop only sleeps.
                            if (HEQSDKManager.getInstance().flightController.flightData.flightStatus == FlightStatus.STATE_ACTIVE)
                                context?.let {
                                    systemStatusMessageQueue.add(
                                        SystemStatusMessage(
                                            SystemStatusLevel.LEVEL_NORMAL,
                                            it.getString(R.string.device_lock)
                                        )
                                    )
                                }
                            else
                                context?.let {
                                    when (HEQSDKManager.getInstance().flightController.flightData.flightMode) {
                                        // ALT_MODE and STABILIZED get the warning-level alt-mode
                                        // text; every other mode gets the normal GPS takeoff text.
                                        FlightMode.ALT_MODE, FlightMode.STABILIZED ->
                                            systemStatusMessageQueue.add(
                                                SystemStatusMessage(
                                                    SystemStatusLevel.LEVEL_WARNING,
                                                    it.getString(R.string.app_ready_for_alt)
                                                )
                                            )
                                        else -> systemStatusMessageQueue.add(
                                            SystemStatusMessage(
                                                SystemStatusLevel.LEVEL_NORMAL,
                                                it.getString(R.string.ready_for_takeoff_gps)
                                            )
                                        )
                                    }
                                }

                        }
                    }
                    try {
                        Thread.sleep(3000L)
                    } catch (e: InterruptedException) {
                    }
                    // Runs outside the lock and after the sleep, so each pass advances the cursor
                    // exactly once, whether the sleep finished or was interrupted.
                    index++
                }
            }
            looper?.start()
        }

        fun stop() {
            // Empties the queue first, then ends the loop and wakes the sleeping thread so it
            // exits without waiting out the three seconds.
            clear()
            isActive = false
            looper?.interrupt()
        }
    }
}
