package com.galsatro.drone.commom

/**
 * Marker interface for messages exchanged with the product.
 */
interface IHEQMessage
