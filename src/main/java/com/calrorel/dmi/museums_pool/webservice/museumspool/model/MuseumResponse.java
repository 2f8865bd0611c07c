/*
 * Holds a parsed museum response whose JSON keys status, status_description and result Gson maps
 * onto these fields. The fields are package-private so MuseumResponse$$Parcelable in this package
 * reads and sets them directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MuseumResponse {

    @Expose
    @SerializedName("status")
    Integer status;

    @Expose
    @SerializedName("status_description")
    String statusDescription;

    @Expose
    @SerializedName("result")
    Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusDescription() {
        // Returns an empty string for a null description, which spares callers a null check. The
        // field itself stays null.
        return statusDescription!=null?statusDescription:"";
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
