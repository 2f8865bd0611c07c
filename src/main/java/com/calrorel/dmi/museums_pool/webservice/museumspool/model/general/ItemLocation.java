package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item's mark on an indoor map: its name and its x and y position in the map image's pixels.
 */
public class ItemLocation {

    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("x")
    Double x;
    @Expose
    @SerializedName("y")
    Double y;

    public String getName() {
        // A missing name reads as "". A missing x or y stays null.
        return name == null ? "" : name;
    }

    /**
     * Null when the body has no x, so check before unboxing.
     */
    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
