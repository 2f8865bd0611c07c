package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Holds place details. String getters return "" for null. Latitude, longitude and radius are boxed
 * and stay null when missing, so callers must check them before unboxing.
 */
public class BasicInformation {

    @c_2("code")
    @a_2
            String code;
    @c_2("display_name")
    @a_2
            String displayName;
    @c_2("latitude")
    @a_2
            Double latitude;
    @c_2("description")
    @a_2
            String description;
    @c_2("language")
    @a_2
            String language;
    @c_2("map_name")
    @a_2
            String mapName;
    @c_2("radius")
    @a_2
            Float radius;
    @c_2("longitude")
    @a_2
            Double longitude;

    public String getCode() {
        // A null code reads as "", so an empty code and a missing one look the same.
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
     * Can be null; auto-unboxing it to double would throw a NullPointerException.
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

    /**
     * Can be null when the JSON has no radius; check it before using as a float.
     */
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
