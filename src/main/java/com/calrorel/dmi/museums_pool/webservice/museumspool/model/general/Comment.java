package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

/**
 * Holds one comment. The id comes from the "comment_id" JSON key. String getters return "" for
 * null, while the Integer fields can be null.
 */
public class Comment {

    @c_2("comment_id")
    @a_2
            Integer id;
    @c_2("visitor_id")
    @a_2
            Integer visitorId;
    @c_2("visitor_name")
    @a_2
            String visitorName;
    @c_2("dislike_score")
    @a_2
            Integer dislikeScore;
    @c_2("like_score")
    @a_2
            Integer likeScore;
    @c_2("description")
    @a_2
            String description;
    @c_2("avatar")
    @a_2
            String avatar;
    @c_2("datetime_comment")
    @a_2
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
     * Can be null when the JSON leaves it out; unboxing it without a check throws a
     * NullPointerException.
     */
    public Integer getDislikeScore() {
        return dislikeScore;
    }

    /**
     * The comment id can be null. Avoid unboxing it to int without a check.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Can be null; check it before using as an int.
     */
    public Integer getLikeScore() {
        return likeScore;
    }

    /**
     * Returns the raw datetime_comment string, or "" when it is missing. It is not parsed here.
     */
    public String getTimestamp() {
        if (timestamp == null)
            return "";
        return timestamp;
    }

    /**
     * Can be null; check it before unboxing.
     */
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

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
