/*
 * Holds a video's url, snapshot url, size, description and language as filled by Gson; the JSON
 * key url maps to videoUrl and snapshot_url to snapshotUrl.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("url")
    @Expose
    String videoUrl;

    @SerializedName("snapshot_url")
    @Expose
    String snapshotUrl;

    @SerializedName("width")
    @Expose
    Integer width;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("language")
    @Expose
    String language;

    @SerializedName("height")
    @Expose
    Integer height;

    /**
     * Unlike Pdf, Reference and Vr, these getters return fields unchanged, so each may return null
     * when its key was absent; callers must check strings here as well as width and height.
     */
    public String getDescription() {
        return description;
    }

    /**
     * height and width are boxed, so a missing size is null rather than 0.
     */
    public Integer getHeight() {
        return height;
    }

    public String getLanguage() {
        return language;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
