/*
 * Registers two static sites with the embedded AndServer: packaged assets under /web and the app's
 * external files directory.
 */
package com.galsatro.drone.cloud.webserver

import android.content.Context
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite
import com.yanzhenjie.andserver.framework.website.StorageWebsite

class AppConfig : WebConfig {

override fun onConfig(context: Context?, delegate: WebConfig.Delegate?) {
    delegate?.addWebsite(AssetsWebsite(context!!, "/web"))
    // The !! operators throw if context is null or getExternalFilesDir returns null.
    delegate?.addWebsite(StorageWebsite(context!!.getExternalFilesDir(null)!!.path))
}

}
