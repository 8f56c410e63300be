/*
 * Stores and reads strings in the private "HEQSDK" preferences file through one lazily created
 * shared instance.
 */
package com.galsatro.drone.utils

import android.content.Context
import android.content.SharedPreferences
import com.galsatro.drone.HEQSDKManager

class SharedPreferencesManager {

    /**
     * Resolved when the instance is first created, so HEQSDKManager's application must be
     * available before the first access to instance.
     */
    private val sharedPreferences: SharedPreferences =
        HEQSDKManager.getInstance().application.getSharedPreferences(
            "HEQSDK", Context.MODE_PRIVATE
        )

    fun putString(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right afterwards already sees the new value.
        editor.apply()
    }

    fun getString(key: String, defaultValue: String): String {
        val value = sharedPreferences.getString(key, defaultValue)
        // getString is typed as nullable, so the elvis keeps the return non-null.
        return value ?: defaultValue
    }

    companion object {

        val instance: SharedPreferencesManager by lazy {

            SharedPreferencesManager()
        }
    }
}
