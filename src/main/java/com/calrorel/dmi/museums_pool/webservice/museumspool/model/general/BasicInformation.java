/*
 * Gson-mapped descriptive record with code, display name, description, language, map name, a Float
 * radius and Double latitude and longitude. Each field is bound to a snake_case JSON key by
 * @SerializedName and marked @Expose for Gson configurations that honour that annotation.
 * BasicInformation$$Parcelable parcels it by reading and writing the package-private fields
 * directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicInformation {

    @SerializedName("code")
    @Expose
            String code;
    @SerializedName("display_name")
    @Expose
            String displayName;
    /**
     * Boxed so that a missing JSON value stays null instead of defaulting to 0.0.
     */
    @SerializedName("latitude")
    @Expose
            Double latitude;
    @SerializedName("description")
    @Expose
            String description;
    @SerializedName("language")
    @Expose
            String language;
    @SerializedName("map_name")
    @Expose
            String mapName;
    @SerializedName("radius")
    @Expose
            Float radius;
    @SerializedName("longitude")
    @Expose
            Double longitude;

    /**
     * Every String getter here follows this pattern: null becomes "", so callers can use the
     * result without a null check.
     */
    public String getCode() {
        if (code == null)
            return "";
        return code;
    }

    public String getDescription() {
        if (description == null)
            return "";
        return description;
    }

    public String getDisplayName() {
        if (displayName == null)
            return "";
        return displayName;

    }

    public String getLanguage() {
        if (language == null)
            return "";
        return language;
    }

    /**
     * The numeric getters do not substitute a default. A coordinate or radius absent from the JSON
     * comes back as null.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMapName() {
        if (mapName == null)
            return "";
        return mapName;
    }

    public Float getRadius() {
        return radius;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Setters store the argument without checks. Setting a string to null makes its getter return
     * "" afterwards.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }
}
