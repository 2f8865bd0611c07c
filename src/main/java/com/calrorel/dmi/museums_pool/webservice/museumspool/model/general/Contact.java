/*
 * Holds seven text fields bound by Gson to JSON keys such as close_date, operated_time and
 * open_date. Every value, including price and the dates, is kept as the raw JSON text without
 * parsing.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @Expose
    @SerializedName("close_date")
    String closeDate;
    @Expose
    @SerializedName("website")
    String website;
    @Expose
    @SerializedName("operated_time")
    String operatedTime;
    @Expose
    @SerializedName("address")
    String address;
    @Expose
    @SerializedName("price")
    String price;
    @Expose
    @SerializedName("open_date")
    String openDate;
    @Expose
    @SerializedName("email")
    String email;

    /**
     * Every getter here returns "" in place of null, so callers can display or concatenate without
     * null checks. An empty string sent in the JSON and a missing key therefore look the same
     * through the getters; the field must be read directly to tell them apart.
     */
    public String getAddress() {
        if (address != null)
            return address;
        return "";
    }

    public String getCloseDate() {
        if (closeDate != null)
            return closeDate;
        return "";
    }

    public String getEmail() {
        if (email != null)
            return email;
        return "";
    }

    public String getOpenDate() {
        if (openDate != null)
            return openDate;
        return "";
    }

    public String getOperatedTime() {
        if (operatedTime != null)
            return operatedTime;
        return "";
    }

    public String getPrice() {
        if (price != null)
            return price;
        return "";
    }

    public String getWebsite() {
        if (website != null)
            return website;
        return "";
    }

    /**
     * Setters store the value as given, null included; the getters then present null as "".
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setOperatedTime(String operatedTime) {
        this.operatedTime = operatedTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
