package com.calvafen.base.utils

import android.app.Application

/** The application, set by BaseModuleInit at start. */
object DeviceUtils {
    lateinit var application: Application
}
