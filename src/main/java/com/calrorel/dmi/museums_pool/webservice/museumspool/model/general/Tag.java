/*
 * Holds a tag's numeric id and name, read by Gson from id_tag and tag_name.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("id_tag")
    @Expose
    Integer idTag;

    @SerializedName("tag_name")
    @Expose
    String tagName;


    /**
     * May return null when id_tag was absent; unlike getTagName, no default is put in its place.
     */
    public Integer getIdTag() {
        return idTag;
    }

    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public void setIdTag(Integer idTag) {
        this.idTag = idTag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
