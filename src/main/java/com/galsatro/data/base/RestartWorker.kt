/*
 * Runs as a WorkManager task that waits three seconds on its worker thread and then launches
 * SplashActivity, reporting failure only if the wait or the launch throws.
 */
package com.galsatro.data.base

import android.content.Context
import android.content.Intent

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.galsatro.ui.activities.SplashActivity

class RestartWorker(val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        return try {
            Thread.sleep(3000L)
            val intent = Intent(context, SplashActivity::class.java)
            // The context here is not an Activity, so starting an activity from it requires the
            // new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

}
