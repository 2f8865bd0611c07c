/*
 * Holds one plan as Gson parses it from JSON keys such as code_plan and trip_time, and
 * Plan$$Parcelable reads and writes its package-private fields directly. The String getters turn
 * null into an empty string. recommends and tripTime are returned as stored and may be null.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Plan {
    @SerializedName("code_plan")
    @Expose
    String codePlan;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("recommends")
    @Expose
    List<Recommend> recommends = null;
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("url")
    @Expose
    String url;
    @SerializedName("trip_time")
    @Expose
    Integer tripTime;

    public String getCodePlan() {
        return codePlan == null ? "" : codePlan;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<Recommend> getRecommends() {
        return recommends;
    }

    public Integer getTripTime() {
        return tripTime;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setCodePlan(String codePlan) {
        this.codePlan = codePlan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommends(List<Recommend> recommends) {
        this.recommends = recommends;
    }

    public void setTripTime(Integer tripTime) {
        this.tripTime = tripTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
