/*
 * Holds a document's description, language and url as read by Gson from the keys of the same
 * names.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pdf {

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("language")
    @Expose
    String language;

    @SerializedName("url")
    @Expose
    String url;

    /**
     * Each getter turns a null field into "", so callers never see null, while setters store null
     * as given and the Parcel form keeps it null.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
