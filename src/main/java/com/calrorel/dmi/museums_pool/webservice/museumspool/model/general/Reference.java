/*
 * Holds the owner and holder museum codes that Gson reads from the ownermuseum_code and
 * holdmuseum_code keys.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reference {

    @SerializedName("ownermuseum_code")
    @Expose
    String ownerMuseumCode;

    @SerializedName("holdmuseum_code")
    @Expose
    String holderMuseumCode;

    /**
     * Both getters return "" for a null code, so a missing key reads as empty rather than null.
     */
    public String getHolderMuseumCode() {
        return holderMuseumCode == null ? "" : holderMuseumCode;
    }

    public String getOwnerMuseumCode() {
        return ownerMuseumCode == null ? "" : ownerMuseumCode;
    }

    public void setHolderMuseumCode(String holderMuseumCode) {
        this.holderMuseumCode = holderMuseumCode;
    }

    public void setOwnerMuseumCode(String ownerMuseumCode) {
        this.ownerMuseumCode = ownerMuseumCode;
    }
    
}
