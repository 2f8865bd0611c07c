package com.calrorel.dmi.museums_pool.webservice.museumspool.model.visitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a visitor registration: the id the server gives the visitor, "" when absent.
 */
public class SocialResult {

    @SerializedName("visitor_id")
    @Expose
            String visitorId;

    /**
     * A missing id reads as "", so callers test isEmpty instead of null.
     */
    public String getVisitorId() {
        if (visitorId == null)
            return "";
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
