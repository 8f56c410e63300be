/*
 * Holds one lazily created AndServer web server on port 8088 with a 10 second timeout. initServer
 * must run first; start and stop do nothing while server is null.
 */
package com.galsatro.drone.cloud.webserver

import android.content.Context
import android.util.Log
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import java.util.concurrent.TimeUnit

class WebServerManager {
    private var server: Server? = null

    companion object {
        /**
         * The lazy delegate builds the single instance on first access and is synchronized by
         * default.
         */
        private val manager by lazy { WebServerManager() }

        val instance: WebServerManager
            get() = manager
}

fun initServer(context: Context){
    server = AndServer.webServer(context)
        .port(8088)
        .timeout(10, TimeUnit.SECONDS)
        .build()
}

fun start(){
    server?.startup()
    Log.e("TAG", "start: WebServerManager ${server?.isRunning}")
}
fun stop(){
    server?.shutdown();
}
}
