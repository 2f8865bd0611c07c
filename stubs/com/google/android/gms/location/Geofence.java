// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

/** A circle around a point, named by its request id, watched for the given transitions. */
public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration;
        private int mTransitionTypes;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radiusMeters) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radiusMeters;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            // Unset expiration (0) passes here, unlike Play services, which throws; it lapses a
            // millisecond later.
            if (mRequestId == null || mTransitionTypes == 0 || mRadius <= 0) {
                throw new IllegalArgumentException("A geofence needs a request id, transition types and a radius");
            }
            return new CircularGeofence(mRequestId, mLatitude, mLongitude, mRadius, mExpirationDuration, mTransitionTypes);
        }
    }
}
