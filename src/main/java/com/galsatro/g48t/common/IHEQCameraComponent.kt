/*
 * Lets a camera component be assigned its ComponentIndexType.
 */
package com.galsatro.g48t.common

import com.galsatro.drone.commom.ComponentIndexType

interface IHEQCameraComponent {
    fun setComponentIndexType(componentIndexType: ComponentIndexType)
}
