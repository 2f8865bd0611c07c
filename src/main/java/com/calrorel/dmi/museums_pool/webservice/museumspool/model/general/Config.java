/*
 * Holds two strings and two nullable integers mapped from the JSON keys status, server_path, type
 * and ssid. The string getters turn null into an empty string, while the integer getters pass null
 * through.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {
    @Expose
    @SerializedName("status")
    Integer status;
    @Expose
    @SerializedName("server_path")
    String serverPath;
    @Expose
    @SerializedName("type")
    Integer type;
    @Expose
    @SerializedName("ssid")
    String ssid;

    /**
     * Returns "" when the field is null so callers need no null check. The field itself stays
     * null, and the parcel still carries that null.
     */
    public String getServerPath() {
        if (serverPath != null)
            return serverPath;
        return "";
    }

    public String getSsid() {
        if (ssid != null)
            return ssid;
        return "";
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
