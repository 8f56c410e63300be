/*
 * Empty interface for lens settings; it declares no members to implement.
 */
package com.galsatro.drone.camera

interface ILensSettings
