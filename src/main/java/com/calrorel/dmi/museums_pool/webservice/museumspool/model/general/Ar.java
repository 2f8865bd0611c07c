/*
 * Gson-mapped pair of strings bound to the JSON keys ar_path and ar_version. Its getters never
 * return null, and it is parcelled by Ar$$Parcelable.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ar {

    @SerializedName("ar_path")
    @Expose
            String arPath;
    @SerializedName("ar_version")
    @Expose
            String arVersion;

    /**
     * Returns "" when the path was absent from the JSON or set to null.
     */
    public String getArPath() {
        if (arPath == null)
            return "";
        return arPath;
    }

    public String getArVersion() {
        if (arVersion == null)
            return "";
        return arVersion;
    }

    public void setArPath(String arPath) {
        this.arPath = arPath;
    }

    public void setArVersion(String arVersion) {
        this.arVersion = arVersion;
    }
}
