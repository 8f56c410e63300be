/*
 * Callbacks from the manager. onComponentChange is sent when setCamera places a camera in a slot.
 */
package com.galsatro.drone

import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType

interface ISDKManagerCallback {
    //sdk启动注册回调
    fun onRegister()

    fun onProductConnect()

    /**
     * The manager calls this from setCamera with the CAMERA key, the new camera and its slot.
     */
    fun onComponentChange(
        componentKey: ComponentKey,
        component: BaseComponent,
        componentIndexType: ComponentIndexType
    )
}
