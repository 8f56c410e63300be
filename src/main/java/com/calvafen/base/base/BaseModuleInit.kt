/*
 * Implements an androidx.startup Initializer whose create sets up logging, ARouter, the RichText
 * cache directory and crash reporting, and stores the Application in DeviceUtils.
 */
package com.calvafen.base.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.alibaba.android.arouter.launcher.ARouter
import com.calvafen.base.utils.DeviceUtils
import com.calvafen.mvvmlazy.utils.common.KLog
import com.tencent.bugly.crashreport.CrashReport
import com.zzhoujay.richtext.RichText

class BaseModuleInit : Initializer<Unit> {
    override fun create(context: Context) {
        KLog.init(true)
        ARouter.init(context.applicationContext as Application)
        RichText.initCacheDir(context)
        KLog.d("基础层初始化")
        //初始化bug管理器
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true)
        DeviceUtils.application = context.applicationContext as Application
    }

    override fun dependencies(): List<Class<out Initializer<*>?>> {
        // An empty list means this initializer waits on no other initializer.
        return ArrayList()
    }
}
