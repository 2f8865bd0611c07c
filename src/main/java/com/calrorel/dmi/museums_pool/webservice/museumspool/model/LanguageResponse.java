package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.language.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response body for a language request; fields stay package-private for its parceler.
 */
public class LanguageResponse {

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
        // Substitutes an empty string for a null description.
        return statusDescription!=null?statusDescription:"";
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
