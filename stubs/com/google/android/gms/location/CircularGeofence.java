// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

import android.location.Location;

/** Stand-in only: the Geofence that Geofence.Builder builds. */
final class CircularGeofence implements Geofence {
    final String mRequestId;
    final double mLatitude;
    final double mLongitude;
    final float mRadius;
    final long mExpirationDuration;
    final int mTransitionTypes;

    CircularGeofence(String requestId, double latitude, double longitude, float radius,
                     long expirationDuration, int transitionTypes) {
        mRequestId = requestId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mExpirationDuration = expirationDuration;
        mTransitionTypes = transitionTypes;
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(mLatitude, mLongitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= mRadius;
    }
}
