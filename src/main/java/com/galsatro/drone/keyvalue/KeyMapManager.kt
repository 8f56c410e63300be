/*
 * Process-wide maps of keys to get Singles and set Completables; lookups need the same HEQKey
 * instance.
 */
package com.galsatro.drone.keyvalue

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class KeyMapManager {

    companion object{

        val getValueMap: MutableMap<HEQKey<out Any>, Single<out Any>> = mutableMapOf()
        val setValueMap: MutableMap<HEQKey<out Any>, Completable> = mutableMapOf()

    }

}
