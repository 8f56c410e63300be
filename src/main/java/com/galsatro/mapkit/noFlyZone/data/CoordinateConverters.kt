/*
 * Room converters for point lists: a null list is stored as null, yet null text reads back as an
 * empty list, so null does not survive a round trip.
 */
package com.galsatro.mapkit.noFlyZone.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of data.json points as JSON text.
 */
class CoordinateConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromLatLngList(list: List<LatLng>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun toLatLngList(json: String?): List<LatLng> =
        json?.let { gson.fromJson<List<LatLng>>(it, object : TypeToken<List<LatLng>>() {}.type) } ?: ArrayList()
}
