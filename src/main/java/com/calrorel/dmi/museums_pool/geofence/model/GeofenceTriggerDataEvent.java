/*
 * Holds one integer request id, set once in the constructor.
 */
package com.calrorel.dmi.museums_pool.geofence.model;

public class GeofenceTriggerDataEvent {
    private int requestId;

    public GeofenceTriggerDataEvent(int requestId) {
        this.requestId = requestId;
    }
}
