/*
 * Holds one media link record: API path, description, language, reference path, type and URL,
 * mapped from JSON by Gson through the snake_case names. The fields have package access, so the
 * Parcel wrapper in this package reads and writes them directly without the setters.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import org.parceler.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Parcel
public class MediaLink {

    @SerializedName("api_path")
    @Expose
    String apiPath;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("language")
    @Expose
    String language;

    @SerializedName("ref_path")
    @Expose
    String refPath;

    @SerializedName("type")
    @Expose
    String type;

    @SerializedName("url")
    @Expose
    String url;

    /**
     * Every getter returns an empty string in place of null, so a field missing from the JSON or
     * the parcel never reaches callers as null.
     */
    public String getApiPath() {
        return apiPath == null ? "" : apiPath;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getLanguage() {
        return language == null ? "" : language;
    }

    public String getRefPath() {
        return refPath == null ? "" : refPath;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }


    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRefPath(String refPath) {
        this.refPath = refPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
