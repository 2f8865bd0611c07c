// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

/** Receives the fixes that FusedLocationProviderClient.requestLocationUpdates asked for. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
