package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import d.e.c.x.Expose;
import d.e.c.x.SerializedName;

/**
 * Holds a single url. The getter returns "" for null.
 */
public class Vr {

    @SerializedName("url")
    @Expose
    String url;

    public String getUrl() {
        return url == null? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
