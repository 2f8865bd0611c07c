/*
 * Gson-mapped reply carrying a SocialResult, an Integer status and a status description, each
 * bound to a JSON key by @SerializedName. VisitorResponse$$Parcelable parcels it.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.visitor.SocialResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorResponse {

    /**
     * Package-private so the parcel helper in this package can assign it directly during read.
     */
    @SerializedName("result")
    @Expose
            SocialResult result;
    @SerializedName("status")
    @Expose
            Integer status;
    @SerializedName("status_description")
    @Expose
            String statusDescription;

    public SocialResult getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Turns a null description into "". getResult and getStatus pass null through unchanged.
     */
    public String getStatusDescription() {
        if (statusDescription == null)
            return "";
        return statusDescription;
    }

    public void setResult(SocialResult result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
