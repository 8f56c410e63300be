/*
 * Configures the SBUS link: enable it, set and read a channel range, and map ChannelMappingAction
 * values to RCChannel inputs.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.bean.SBUSChannelRang
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel

interface ISBUSSettings {
    fun enableSBUS(enable: Boolean, result: CompletionCallback<HEQError>)

    fun isSBUSEnable(result: CompletionResultCallback<Boolean, HEQError>)

    fun setChannelRang(sbusChannelRang: SBUSChannelRang, result: CompletionCallback<HEQError>)

    fun requestChannelRang(result: CompletionResultCallback<SBUSChannelRang, HEQError>)

    /**
     * Keys are actions and values are channels, so each action gets at most one channel while one
     * channel may serve several actions. getSupportAction lists the keys to use.
     */
    fun configChannel(config: Map<ChannelMappingAction, RCChannel>, result: CompletionCallback<HEQError>)

    fun requestChannelConfig(result: CompletionResultCallback<Map<ChannelMappingAction, RCChannel>, HEQError>)

    fun getSupportAction(result: CompletionResultCallback<List<ChannelMappingAction>, HEQError>)
}
