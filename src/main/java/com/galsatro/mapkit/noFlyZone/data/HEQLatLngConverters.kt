/*
 * Room converters for the latLngList column: a null outline is stored as null text, and null text
 * reads back as an empty ArrayList.
 */
package com.galsatro.mapkit.noFlyZone.data

import androidx.room.TypeConverter
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a zone's outline as JSON text, e.g. [{"latitude":39.9,"longitude":116.3}].
 */
class HEQLatLngConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromHEQLatLngList(list: List<HEQLatLng>?): String? = list?.let { gson.toJson(it) }

    /**
     * The TypeToken keeps the HEQLatLng element type for Gson.
     */
    @TypeConverter
    fun toHEQLatLngList(json: String?): List<HEQLatLng> =
        json?.let { gson.fromJson<List<HEQLatLng>>(it, object : TypeToken<List<HEQLatLng>>() {}.type) } ?: ArrayList()
}
