/*
 * Holds an image's URL and size along with its name, language, description, an audio URL and a
 * main flag, each bound by Gson to its JSON key. The string getters replace null with "", while
 * height, width and isMain may come back null.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("height")
    Integer height;
    @Expose
    @SerializedName("width")
    Integer width;
    /**
     * The JSON key is "url", not the field name, so renaming the field is harmless but changing
     * the annotation changes which key is read.
     */
    @Expose
    @SerializedName("url")
    String imageUrl;

    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("language")
    String language;
    @Expose
    @SerializedName("audio_url")
    String audioUrl;
    @Expose
    @SerializedName("description")
    String description;
    /**
     * A boxed Boolean, so a missing isMain key stays null rather than false. getIsMain passes that
     * null through, so callers that unbox it need a null check.
     */
    @Expose
    @SerializedName("isMain")
    Boolean isMain;

    public String getAudioUrl() {
        if (audioUrl != null)
            return audioUrl;
        return "";
    }

    public String getDescription() {
        if (description != null)
            return description;
        return "";
    }

    public Integer getHeight() {
        return height;
    }

    public String getImageUrl() {
        if (imageUrl != null)
            return imageUrl;
        return "";
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public String getLanguage() {
        if (language != null)
            return language;
        return "";
    }

    public String getName() {
        if (name != null)
            return name;
        return "";
    }

    public Integer getWidth() {
        return width;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsMain(Boolean main) {
        isMain = main;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
