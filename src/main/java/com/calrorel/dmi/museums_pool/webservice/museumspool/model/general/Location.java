/*
 * Holds distance, latitude and longitude as nullable Doubles read by Gson from JSON keys of the
 * same names. The getters return null when a key was absent, so unboxing their result needs a
 * check.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @Expose
    @SerializedName("longitude")
    Double longitude;
    @Expose
    @SerializedName("distance")
    Double distance;
    @Expose
    @SerializedName("latitude")
    Double latitude;

    public Double getDistance() {
        return distance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
