package com.galsatro.mapkit.mapkit.core.places;

/**
 * A point-of-interest query; no provider reads one yet.
 */
public class HEQPoiSearchQuery {
}
