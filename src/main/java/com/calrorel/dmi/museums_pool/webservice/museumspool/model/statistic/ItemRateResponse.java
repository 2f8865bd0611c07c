/*
 * Holds the JSON body of a rate request as Gson maps it by the serialized names: a status code
 * with its description, the item's average rate and its number of rates. Only the description
 * getter replaces a missing value, with an empty string; the other getters return null for any
 * field the body lacks.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response body of a rate request: the status and, for status 1, the item's average rate and the
 * number of rates it has.
 */
public class ItemRateResponse {
    @Expose
    @SerializedName("status")
    Integer status;

    @Expose
    @SerializedName("status_description")
    String statusDescription;

    /**
     * Average and count are boxed types, so they stay null rather than zero when the body omits
     * them.
     */
    @Expose
    @SerializedName("average")
    Float average;

    @Expose
    @SerializedName("count")
    Integer count;

    public Float getAverage() {
        return average;
    }

    public void setAverage(Float average) {
        this.average = average;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Never returns null, so callers can show or compare the description without a null check.
     */
    public String getStatusDescription() {
        return statusDescription != null ? statusDescription : "";
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }
}
