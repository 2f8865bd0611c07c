package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Result;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Holds one plan response; the getters for string fields return "" instead of null, while result
 * and status may still be null.
 */
public class PlanResponse {

    @c_2("result")
    @a_2
            Result result;
    @c_2("status")
    @a_2
            Integer status;
    @c_2("status_description")
    @a_2
            String statusDescription;

    public Result getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDescription() {
        // A missing description reads as "" so callers can use it without a null check.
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
