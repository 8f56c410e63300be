// Stand-in for the MvvmLazy library's com.calvafen.mvvmlazy.base package (not served by any registry),
// written from this project's callers: the view model base, the activity list and the application holder.
package com.calvafen.mvvmlazy.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process
import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

open class BaseViewModel : ViewModel() {
    /** Called by the base activity / fragment once the screen is set up. */
    open fun initData() {}

    /** Called once when the view model is cleared. */
    open fun onDestroy() {}

    override fun onCleared() {
        super.onCleared()
        onDestroy()
    }

    companion object {
        /** The first BaseViewModel class among the type arguments of [host]'s superclasses. */
        @JvmStatic
        fun <VM : BaseViewModel> typeOf(host: Any): Class<VM> {
            var type: Class<*>? = host.javaClass
            while (type != null) {
                (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    if (it is Class<*> && BaseViewModel::class.java.isAssignableFrom(it)) return it as Class<VM>
                }
                type = type.superclass
            }
            throw IllegalStateException("${host.javaClass.name} names no BaseViewModel type")
        }
    }
}

/** The started activities, so that the app can close them all. */
class AppManager private constructor() {
    internal val activities = mutableListOf<Activity>()

    fun appExit() {
        activities.toList().forEach { it.finish() }
        activities.clear()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager() = instance
    }
}

object Ktx {
    lateinit var app: Application
        private set

    @JvmStatic
    fun setApp(application: Application) {
        app = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppManager.getAppManager().activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppManager.getAppManager().activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
