/*
 * Supplies schedulers that override SchedulerProvider's defaults once installed.
 */
package com.galsatro.drone.utils.rxjava

import io.reactivex.rxjava3.core.Scheduler

interface SchedulerProviderInterface {
    fun io(): Scheduler

    fun computation(): Scheduler

    fun ui(): Scheduler?
}
