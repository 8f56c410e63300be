package com.galsatro.mapkit.mapkit.core.maps;

import android.os.Bundle;

/**
 * The engine's map view as a provider hands it out; MapWidget shows it and passes on its lifecycle.
 */
public interface HEQMapViewInternal {
    void getDJIMapAsync(HEQMapView.OnDJIMapReadyCallback callback);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
