/*
 * Callback for receiving IHEQMessage instances such as flight controller notices.
 */
package com.galsatro.drone.fc.message

import com.galsatro.drone.commom.IHEQMessage

interface IHEQMessageListener {
    fun onMessage(data: IHEQMessage)
}
