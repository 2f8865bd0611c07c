/*
 * Gson model for a response that carries a list of museums under museums or one museum under
 * museum; both start null and the has methods tell which arrived. Result$$Parcelable accesses the
 * fields directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @Expose
    @SerializedName("museums")
    List<Museum> museums = null;

    @Expose
    @SerializedName("museum")
    Museum museum = null;

    public Museum getMuseum() {
        return museum;
    }

    public List<Museum> getMuseums() {
        return museums;
    }

    public boolean hasMuseum() {
        return museum != null;
    }

    /**
     * An empty list still counts as present; only null returns false.
     */
    public boolean hasMuseums() {
        return museums != null;
    }

    public void setMuseum(Museum museum) {
        this.museum = museum;
    }

    public void setMuseums(List<Museum> museums) {
        this.museums = museums;
    }
}
