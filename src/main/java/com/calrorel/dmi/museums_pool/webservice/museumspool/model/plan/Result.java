/*
 * Wraps the list of plans that Gson parses from the plans JSON key. hasPlans only checks for null,
 * so it is true for an empty list.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    @SerializedName("plans")
    @Expose
    List<Plan> plans = null;

    public List<Plan> getPlans() {
        return plans;
    }

    public boolean hasPlans() {
        return plans != null;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

}
