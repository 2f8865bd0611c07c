/*
 * Turns geofencing failures into localized messages. The exception overload takes the status code
 * out of an ApiException and passes it to the code overload. Any other exception, and any code
 * other than the three handled ones, gets the unknown-error string.
 */
package com.calrorel.dmi.museums_pool.geofence;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.calrorel.dmi.museums_pool.R;

public class GeofenceErrorMessages {

    /**
     * Returns the error string for a geofencing error code.
     */
    public static String getErrorString(Context context, int errorCode) {

        Resources mResources = context.getResources();

        // Codes not listed here, success included, fall through to the unknown-error text.
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return mResources.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return mResources.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return mResources.getString(R.string.geofence_too_many_pending_intents);
            default:
                return mResources.getString(R.string.unknown_geofence_error);
        }
    }

    public static String getErrorString(Context context, Exception e) {

        // Only ApiException carries a status code. Any other exception type has no code to map.
        if (e instanceof ApiException) {
            return getErrorString(context, ((ApiException) e).getStatusCode());
        }
        else {
            return context.getResources().getString(R.string.unknown_geofence_error);
        }

    }

}
