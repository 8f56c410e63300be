/*
 * Carries the ComponentKey of a component reported as attached.
 */
package com.galsatro.data.event

import com.galsatro.drone.ComponentKey

class ComponentAttached(val componentKey: ComponentKey)
