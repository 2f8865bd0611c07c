/*
 * Gson-mapped comment record: ids for the comment and the visitor, a visitor name and avatar, like
 * and dislike scores, text, and a timestamp. The JSON keys do not always match the field names,
 * for example comment_id maps to id and datetime_comment to timestamp. Its getters turn null
 * strings into "", while the boxed Integer fields are returned as they are, possibly null.
 * Comment$$Parcelable parcels it through the package-private fields.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    /**
     * Bound to the JSON key comment_id, not "id". A rename here must keep the annotation value.
     */
    @SerializedName("comment_id")
    @Expose
            Integer id;
    @SerializedName("visitor_id")
    @Expose
            Integer visitorId;
    @SerializedName("visitor_name")
    @Expose
            String visitorName;
    @SerializedName("dislike_score")
    @Expose
            Integer dislikeScore;
    @SerializedName("like_score")
    @Expose
            Integer likeScore;
    @SerializedName("description")
    @Expose
            String description;
    @SerializedName("avatar")
    @Expose
            String avatar;
    /**
     * Bound to the JSON key datetime_comment and kept as a raw String. No date parsing takes place
     * in this class.
     */
    @SerializedName("datetime_comment")
    @Expose
            String timestamp;

    public String getAvatar() {
        if (avatar == null)
            return "";
        return avatar;
    }

    public String getDescription() {
        if (description == null)
            return "";
        return description;
    }

    /**
     * May return null when dislike_score was absent. Unboxing the result directly would throw
     * NullPointerException.
     */
    public Integer getDislikeScore() {
        return dislikeScore;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLikeScore() {
        return likeScore;
    }

    /**
     * Returns "" for a missing timestamp. A caller parsing it must handle that empty string.
     */
    public String getTimestamp() {
        if (timestamp == null)
            return "";
        return timestamp;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public String getVisitorName() {
        if (visitorName == null)
            return "";
        return visitorName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDislikeScore(Integer dislikeScore) {
        this.dislikeScore = dislikeScore;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLikeScore(Integer likeScore) {
        this.likeScore = likeScore;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stores the value without validation, and null is accepted.
     */
    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
