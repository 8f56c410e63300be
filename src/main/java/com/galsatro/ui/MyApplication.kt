/*
 * Application entry point that sets up process-wide services in a fixed order. attachBaseContext
 * runs first: it wraps the context for the app language and starts speech in that language.
 * onCreate then starts MMKV storage, the debug tool, maps, logging, the drone SDK, flight logging
 * and the LAN web server. After that it publishes the instance through INSTANCE and loads the
 * skin.
 */
package com.galsatro.ui

import android.app.Application
import android.content.Context
import com.didichuxing.doraemonkit.DoKit
import com.galsatro.data.config.ZipSDCardLoader
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.cloud.webserver.WebServerManager
import com.galsatro.drone.log.AppLog
import com.galsatro.drone.log.FlightLogManager
import com.galsatro.drone.utils.SpeakClient
import com.galsatro.mapkit.MapKitInit
import com.hjq.language.MultiLanguages
import com.calvafen.mvvmlazy.base.Ktx
import com.tencent.mmkv.MMKV
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.app.SkinCardViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.design.app.SkinMaterialViewInflater

class MyApplication : Application() {

    /**
     * Private, so only this class can change it; screens read it through isAres(), and the
     * settings page hides its language entry when it is true.
     */
    private var isAres = false

    fun isAres() = isAres

    override fun onCreate() {
        super.onCreate()

        MultiLanguages.init(this)

        MMKV.initialize(this)

        Ktx.setApp(this)

        // DEBUG工具
        DoKit.Builder(this).build()

        MapKitInit.setApplication(this)

        AppLog.init()

        HEQSDKManager.getInstance().registerApp(this)
        // Flights are recorded for the flight review library; the LAN web server serves the camera's media.
        FlightLogManager.getInstance().setLogEnable(true)
        WebServerManager.instance.initServer(this)
        WebServerManager.instance.start()

        INSTANCE = this

        initSkinLoad()
    }

    override fun onTerminate() {
        super.onTerminate()

    }

    /**
     * Adds the ZipSDCardLoader strategy and four view inflaters to the skin manager, turns off
     * window background skinning, then loads the skin.
     */
    private fun initSkinLoad(){
        SkinCompatManager.withoutActivity(this)
            .addStrategy(ZipSDCardLoader())
            .addInflater(SkinAppCompatViewInflater())
            .addInflater(SkinMaterialViewInflater())
            .addInflater(SkinConstraintViewInflater())
            .addInflater(SkinCardViewInflater())
            .setSkinWindowBackgroundEnable(false)
            .loadSkin()
    }


    /**
     * Called before onCreate; SpeakClient gets the language read from the unwrapped base context.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(MultiLanguages.attach(base))
        SpeakClient.getInstance().init(this, MultiLanguages.getAppLanguage(base))
    }


    companion object {
        /**
         * Assigned near the end of onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: MyApplication
    }
}
