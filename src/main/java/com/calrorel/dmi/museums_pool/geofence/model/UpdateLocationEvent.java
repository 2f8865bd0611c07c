package com.calrorel.dmi.museums_pool.geofence.model;

import android.location.Location;

/**
 * Update user current location event
 */
public class UpdateLocationEvent {

    /**
     * The location argument is not stored, so this event carries no data.
     */
    public UpdateLocationEvent(Location location) {
    }
}
