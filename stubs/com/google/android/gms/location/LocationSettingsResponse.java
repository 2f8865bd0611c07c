// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

/** The answer of a successful settings check. */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
