/*
 * Carries one Beacon, fixed at construction, with no way to change it.
 */
package com.calrorel.dmi.museums_pool.ble.model;

public class BeaconDataEvent {

    private Beacon beacon;

    public BeaconDataEvent(Beacon beacon) {
        this.beacon = beacon;
    }

    public Beacon getBeacon() {
        return beacon;
    }
}
