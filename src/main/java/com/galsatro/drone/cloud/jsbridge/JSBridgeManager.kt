/*
 * Attaches a new HEQBridge to a WebView under one fixed name, or detaches it; either change
 * reaches page scripts only after the next page load.
 */
package com.galsatro.drone.cloud.jsbridge

import android.webkit.WebView

class JSBridgeManager {

    companion object {
        private val manager: JSBridgeManager by lazy {
            JSBridgeManager()
        }
    }

    private val JSBridgeName = "heqBridge"

    fun loadJSBridge(webView: WebView) {
        webView.addJavascriptInterface(HEQBridge(), JSBridgeName)
    }

    fun unloadJSBridge(webView: WebView) {
        webView.removeJavascriptInterface(JSBridgeName)
    }

}
