/*
 * Holds one Exception given at construction; the class offers no way to replace it.
 */
package com.calrorel.dmi.museums_pool.geofence.model;

public class GeofenceErrorDataEvent {

    private Exception exception;

    public GeofenceErrorDataEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

}
