/*
 * Methods that page scripts in a WebView can call; JSBridgeManager registers an instance under the
 * name heqBridge, so scripts reach them as heqBridge.methodName(...). On modern Android, only
 * methods marked @JavascriptInterface are visible to script. WebView runs them on its own
 * background thread, not the main thread, so any body that touches UI must post its work to the
 * main thread.
 */
package com.galsatro.drone.cloud.jsbridge

import android.webkit.JavascriptInterface

class HEQBridge {

    /**
     * A returned Kotlin String reaches the script as a JavaScript string, and methods returning
     * Unit give the script undefined.
     */
    @JavascriptInterface
    fun apiGetToken(): String {
        return ""
    }

    @JavascriptInterface
    fun apiSetToken(token: String) {
    }

    @JavascriptInterface
    fun onStopPlatform(uuid: String) {
    }

    @JavascriptInterface
    fun onBackClick() {
    }

    @JavascriptInterface
    fun platformLoadComponent(name: String, param: String) {
    }

    @JavascriptInterface
    fun platformSetLogEncryptKey(uuid: String) {
    }

    @JavascriptInterface
    fun platformSetWorkspaceId(uuid: String) {
    }

    @JavascriptInterface
    fun platformStopSelf() {
    }

    @JavascriptInterface
    fun platformUnloadComponent(name: String) {
    }

    @JavascriptInterface
    fun platformVerifyLicense(appId: String, appKey: String, license: String) {
    }

    @JavascriptInterface
    fun platformClearLogEncryptKey() {
    }

    @JavascriptInterface
    fun platformGetAircraftSN(): String {
        return ""
    }

    @JavascriptInterface
    fun platformGetRemoteControllerSN(): String {
        return ""
    }

    @JavascriptInterface
    fun platformGetLogPath() {
    }

    @JavascriptInterface
    fun platformGetVersion() {
    }

    @JavascriptInterface
    fun platformIsAppInstalled(pkgName: String) {
    }

    @JavascriptInterface
    fun platformIsComponentLoaded(name: String) {
    }

    @JavascriptInterface
    fun platformIsVerified() {
    }

    @JavascriptInterface
    fun platformSetInformation(platformName: String, workspaceName: String, desc: String) {
    }

}
