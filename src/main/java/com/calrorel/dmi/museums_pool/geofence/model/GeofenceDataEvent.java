/*
 * Holds one Intent given at construction; the class offers no way to replace it.
 */
package com.calrorel.dmi.museums_pool.geofence.model;

import android.content.Intent;

public class GeofenceDataEvent {

    private Intent intent;

    public GeofenceDataEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

}
