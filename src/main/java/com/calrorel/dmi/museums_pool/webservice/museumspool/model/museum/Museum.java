/*
 * Holds one museum as Gson maps it from JSON, filling each field from its key (basic_info, images,
 * contact, location, config, tag, ar) and marking every field with @Expose for Gson's expose
 * filter. Every field starts null and stays null when its key is absent, so the has methods report
 * which parts arrived. Three getters walk images for the first entry whose getIsMain is true and
 * return its URL, height or width, each with its own fallback when none matches.
 * Museum$$Parcelable reads and writes these package-private fields directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Museum {

    @Expose
    @SerializedName("basic_info")
    BasicInformation basicInformation = null;

    /**
     * List order decides which image counts as main when several are flagged.
     */
    @Expose
    @SerializedName("images")
    List<Image> images = null;

    @Expose
    @SerializedName("contact")
    Contact contact = null;

    @Expose
    @SerializedName("location")
    Location location = null;

    @Expose
    @SerializedName("config")
    Config config = null;

    /**
     * Filled from the JSON key tag, singular, although the field holds a list.
     */
    @Expose
    @SerializedName("tag")
    List<Tag> tags = null;

    @Expose
    @SerializedName("ar")
    Ar ar = null;


    public Ar getAr() {
        return ar;
    }

    public BasicInformation getBasicInformation() {
        return basicInformation;
    }

    public Config getConfig() {
        return config;
    }

    public Contact getContact() {
        return contact;
    }

    public List<Image> getImages() {
        return images;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Scans images in list order and returns the URL of the first image marked main; with null
     * images, an empty list or no main image it returns an empty string. Example: A (not main), B
     * (main), C (main) gives B's URL.
     */
    public String getMainImage() {
        if (images != null) {
            for (Image image : images) {
                if (image.getIsMain()) {
                    return image.getImageUrl();
                }
            }
        }
        return "";
    }

    /**
     * Returns the first main image's height, or -1 when images is null, empty or has no entry
     * marked main.
     */
    public int getMainImageHeight() {
        if (images != null) {
            for (Image image : images) {
                if (image.getIsMain()) {
                    return image.getHeight();
                }
            }
        }
        return -1;
    }

    /**
     * Width counterpart of getMainImageHeight, with the same first-match rule and -1 fallback.
     */
    public int getMainImageWidth() {
        if (images != null) {
            for (Image image : images) {
                if (image.getIsMain()) {
                    return image.getWidth();
                }
            }
        }
        return -1;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * True whenever ar is non-null; the content of the Ar object is not checked.
     */
    public boolean hasAr() {
        return ar != null;
    }

    public boolean hasBasicInformation() {
        return basicInformation != null;
    }

    public boolean hasConfig() {
        return config != null;
    }

    public boolean hasContact() {
        return contact != null;
    }

    /**
     * True for an empty list as well, since only null counts as absent.
     */
    public boolean hasImages() {
        return images != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean hasTags() {
        return tags != null;
    }

    public void setAr(Ar ar) {
        this.ar = ar;
    }

    public void setBasicInformation(BasicInformation basicInformation) {
        this.basicInformation = basicInformation;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getImages and the
     * main-image getters.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
