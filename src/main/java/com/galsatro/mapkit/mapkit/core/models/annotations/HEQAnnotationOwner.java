package com.galsatro.mapkit.mapkit.core.models.annotations;

/**
 * The map an annotation was added to. It is told when the annotation changes, so it can redraw,
 * and when the annotation is removed.
 */
public interface HEQAnnotationOwner {
    void onAnnotationChanged(Object annotation);

    void onAnnotationRemoved(Object annotation);
}
