/*
 * Holds a parsed museum response carrying a page result. Gson maps the JSON keys status,
 * status_description and result onto these fields, with result filling resultWithPage. The fields
 * are package-private so MuseumResponseWithPage$$Parcelable in this package can use them directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.ResultWithPage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MuseumResponseWithPage {
    @Expose
    @SerializedName("status")
    Integer status;

    @Expose
    @SerializedName("status_description")
    String statusDescription;

    @Expose
    @SerializedName("result")
    ResultWithPage resultWithPage;

    public ResultWithPage getResultWithPage() {
        return resultWithPage;
    }

    public void setResultWithPage(ResultWithPage resultWithPage) {
        this.resultWithPage = resultWithPage;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusDescription() {
        // Returns an empty string when the description is null so callers can use it without a
        // check. The field itself keeps its null.
        return statusDescription!=null?statusDescription:"";
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
