/*
 * Returns the device's Android ID through a statically held Application, which must be assigned
 * before getAndroidID is called.
 */
package com.galsatro.drone.utils;

import android.app.Application;
import android.provider.Settings;

public class DeviceUtils {
    public static Application application;

    public static String getAndroidID() {
       return Settings.System.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
