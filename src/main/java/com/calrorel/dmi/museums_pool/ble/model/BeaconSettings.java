package com.calrorel.dmi.museums_pool.ble.model;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Filled by Gson from the beacon_setting Remote Config JSON in BleHelper. The fields are boxed, so
 * any key missing from that JSON leaves its field null.
 */
public class BeaconSettings {
    @c_2("result_buffer_size")
    @a_2
    Long resultBufferSize;
    @c_2("trigger_distance")
    @a_2
    Double triggerDistance;
    @c_2("beacon_buffer_size")
    @a_2
    Long beaconBufferSize;
    @c_2("beacon_buffer_guard_band")
    @a_2
    Long beaconBufferGuardBand;

    public Long getBeaconBufferGuardBand() {
        return beaconBufferGuardBand;
    }

    public Long getBeaconBufferSize() {
        return beaconBufferSize;
    }

    public Long getResultBufferSize() {
        return resultBufferSize;
    }

    public Double getTriggerDistance() {
        return triggerDistance;
    }

    public void setBeaconBufferGuardBand(Long beaconBufferGuardBand) {
        this.beaconBufferGuardBand = beaconBufferGuardBand;
    }

    public void setBeaconBufferSize(Long beaconBufferSize) {
        this.beaconBufferSize = beaconBufferSize;
    }

    public void setResultBufferSize(Long resultBufferSize) {
        this.resultBufferSize = resultBufferSize;
    }

    public void setTriggerDistance(Double triggerDistance) {
        this.triggerDistance = triggerDistance;
    }
}
