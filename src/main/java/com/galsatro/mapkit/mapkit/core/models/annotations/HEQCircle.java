package com.galsatro.mapkit.mapkit.core.models.annotations;

/**
 * A circle annotation. Callers only name the type so far; no map draws one yet.
 */
public class HEQCircle {
}
