// Stand-in for onlylemi's indoor map view library (com.onlylemi.mapview.library), which is not
// served here: the callback that tells whether MapView.loadMap finished.
package com.onlylemi.mapview.library;

public interface MapViewListener {
    void onMapLoadSuccess();

    void onMapLoadFail();
}
