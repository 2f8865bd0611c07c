// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/** Why GeofencingClient refused a request (the status code of its ApiException). */
public final class GeofenceStatusCodes extends CommonStatusCodes {
    /** Location is turned off. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    /** More geofences than GeofencingClient keeps for an app. */
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    /** More PendingIntents than GeofencingClient keeps for an app. */
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

    private GeofenceStatusCodes() {
    }
}
