/*
 * Holds one url from the JSON key url; getUrl returns "" instead of null when it is missing.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
