/*
 * Holds the pdfs and vrs lists that Gson fills from the JSON keys of the same names; both stay
 * null when a key is absent.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Other {

    @SerializedName("pdfs")
    @Expose
    List<Pdf> pdfs = null;

    @SerializedName("vrs")
    @Expose
    List<Vr> vrs = null;

    public List<Pdf> getPdfs() {
        return pdfs;
    }

    public void setPdfs(List<Pdf> pdfs) {
        this.pdfs = pdfs;
    }

    public List<Vr> getVrs() {
        return vrs;
    }

    public void setVrs(List<Vr> vrs) {
        this.vrs = vrs;
    }

    /**
     * True for an empty list too; only a null list gives false.
     */
    public boolean hasPdfs() {
        return pdfs != null;
    }

    public boolean hasVrs() {
        return vrs != null;
    }

}
