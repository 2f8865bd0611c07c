/*
 * Data holder for one item from the web service, filled by Gson from JSON and copied across
 * parcels by Item$$Parcelable, which reads and writes its package-private fields directly. Every
 * field starts null and stays null when its JSON key is absent; the has methods report exactly
 * that. Getters return the stored references as they are. The three main-image methods each scan
 * images for the first entry whose getIsMain is true, and fall back to an empty string or -1.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.CommentInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Other;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.RateInformation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Reference;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {
    @SerializedName("basic_info")
    @Expose
    BasicInformation basicInformation = null;

    @SerializedName("images")
    @Expose
    List<Image> images = null;

    @SerializedName("videos")
    @Expose
    List<Video> videos = null;

    @SerializedName("other")
    @Expose
    Other other = null;

    @SerializedName("contact")
    @Expose
    Contact contact = null;

    @SerializedName("location")
    @Expose
    Location location = null;

    @SerializedName("config")
    @Expose
    Config config = null;

    @SerializedName("comment_info")
    @Expose
    CommentInformation commentInformation = null;

    @SerializedName("rate_info")
    @Expose
    RateInformation rateInformation = null;

    @SerializedName("reference")
    @Expose
    Reference reference = null;

    /**
     * The JSON key is the singular tag, though the field holds a list.
     */
    @SerializedName("tag")
    @Expose
    List<Tag> tags = null;

    @SerializedName("ar")
    @Expose
    Ar ar = null;

    /**
     *
     * @return the url of the first image marked as main, or an empty string if there is none
     */
    public String getMainImage() {

        // A null list and a list with no image marked main both give the empty string. Only the
        // first match counts, so a second main image is ignored.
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
     * -1 marks the case of a null list or no main image, so a caller must check for it before
     * using the value as a size.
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
     * Each main-image method scans on its own, so if images is replaced between calls, the url,
     * height and width may come from different images.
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


    /**
     * Getter
     **/
    public Ar getAr() {
        return ar;
    }

    public BasicInformation getBasicInformation() {
        return basicInformation;
    }

    public CommentInformation getCommentInformation() {
        return commentInformation;
    }

    public Config getConfig() {
        return config;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Item.
     */
    public List<Image> getImages() {
        return images;
    }

    public Location getLocation() {
        return location;
    }

    public Other getOther() {
        return other;
    }

    public RateInformation getRateInformation() {
        return rateInformation;
    }

    public Reference getReference() {
        return reference;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Validator
     **/

    public boolean hasAr() {
        return ar != null;
    }

    public boolean hasBasicInformation() {
        return basicInformation != null;
    }

    public boolean hasCommentInformation() {
        return commentInformation != null;
    }

    public boolean hasConfig() {
        return config != null;
    }

    public boolean hasContact() {
        return contact != null;
    }

    /**
     * True for an empty list as well; only null counts as absent.
     */
    public boolean hasImages() {
        return images != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean hasOther() {
        return other != null;
    }

    public boolean hasRateInformation() {
        return rateInformation != null;
    }

    public boolean hasReference() {
        return reference != null;
    }

    public boolean hasTags() {
        return tags != null;
    }

    public boolean hasVideos() {
        return videos != null;
    }



    /**
     * Setter
     **/

    public void setAr(Ar ar) {
        this.ar = ar;
    }

    public void setBasicInformation(BasicInformation basicInformation) {
        this.basicInformation = basicInformation;
    }

    public void setCommentInformation(CommentInformation commentInformation) {
        this.commentInformation = commentInformation;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here. Passing
     * null makes hasImages false and sends the main-image methods to their fallbacks.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setOther(Other other) {
        this.other = other;
    }

    public void setRateInformation(RateInformation rateInformation) {
        this.rateInformation = rateInformation;
    }

    public void setReference(Reference reference) {
        this.reference = reference;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
