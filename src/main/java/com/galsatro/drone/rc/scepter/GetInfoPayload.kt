/*
 * Information request payload whose only field of its own is is_remote.
 */
package com.galsatro.drone.rc.scepter

class GetInfoPayload : BaseScepterPayload() {
    var is_remote: Boolean = false
}
