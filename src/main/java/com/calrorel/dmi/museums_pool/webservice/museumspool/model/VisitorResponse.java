package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.visitor.SocialResult;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Holds one visitor response; the status description getter returns "" instead of null, while
 * result and status can be null.
 */
public class VisitorResponse {

    @c_2("result")
    @a_2
            SocialResult result;
    @c_2("status")
    @a_2
            Integer status;
    @c_2("status_description")
    @a_2
            String statusDescription;

    public SocialResult getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDescription() {
        // A null description is turned into "" so the UI can show it without checks.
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
