// Stand-in for Google Play services location (com.google.android.gms:play-services-location): the
// fused location, settings and geofencing clients answer only through the Google Play services app,
// a host absent here, so these answer from Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Checks that location is on: some provider other than the passive one is enabled. */
public class SettingsClient {
    private final LocationManager mLocationManager;

    SettingsClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Fails with RESOLUTION_REQUIRED (the user has to turn location on) when none is enabled. */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (String provider : mLocationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return Tasks.forResult(new LocationSettingsResponse());
            }
        }
        // A plain ApiException, not Play services' ResolvableApiException, so nothing can be
        // resolved.
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED)));
    }
}
