package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Holds an AR path and version; both getters return "" for a missing value.
 */
public class Ar {

    @c_2("ar_path")
    @a_2
            String arPath;
    @c_2("ar_version")
    @a_2
            String arVersion;

    public String getArPath() {
        // A null path comes back as "", so callers cannot tell a missing value from an empty one.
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
