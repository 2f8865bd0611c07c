/*
 * Holds four beacon tuning values that Gson fills from the JSON keys named in @SerializedName. All
 * are boxed, so an absent key leaves its field null. The fields are package-private, so
 * BeaconSettings$$Parcelable reads and writes them directly.
 */
package com.calrorel.dmi.museums_pool.ble.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconSettings {
    @SerializedName("result_buffer_size")
    @Expose
    Long resultBufferSize;
    @SerializedName("trigger_distance")
    @Expose
    Double triggerDistance;
    @SerializedName("beacon_buffer_size")
    @Expose
    Long beaconBufferSize;
    @SerializedName("beacon_buffer_guard_band")
    @Expose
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
