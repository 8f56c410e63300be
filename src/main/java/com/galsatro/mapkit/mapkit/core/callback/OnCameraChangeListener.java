/*
 * A callback that receives the map camera's new position when it changes.
 */
package com.galsatro.mapkit.mapkit.core.callback;

import com.galsatro.mapkit.mapkit.core.models.HEQCameraPosition;

public interface OnCameraChangeListener {
    void onCameraChange(HEQCameraPosition position);
}
