/*
 * Holds one plan reply mapped by Gson: a Result, an Integer status and a description string, each
 * bound to a JSON key through @SerializedName.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanResponse {

    /**
     * Fields are package-private, so PlanResponse$$Parcelable in this package reads and writes
     * them directly and bypasses the getters.
     */
    @SerializedName("result")
    @Expose
            Result result;
    @SerializedName("status")
    @Expose
            Integer status;
    @SerializedName("status_description")
    @Expose
            String statusDescription;

    public Result getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * A missing description is returned as "" rather than null, while getResult and getStatus can
     * return null.
     */
    public String getStatusDescription() {
        if (statusDescription == null)
            return "";
        return statusDescription;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
