/*
 * Holds the comment block of a Gson-parsed response: the comment list, a commentable flag kept as
 * an integer, and a comment count, each bound to its JSON key by @SerializedName.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentInformation {

    @Expose
    @SerializedName("comments")
    List<Comment> comments = null;
    @Expose
    @SerializedName("is_commentable")
    Integer isCommentable;
    @Expose
    @SerializedName("count_comment")
    Integer count;

    public List<Comment> getComments() {
        return comments;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * True only when the stored integer is exactly 1; 0 or any other number reads as false.
     */
    public boolean isCommentable() {
        return isCommentable == 1;
    }

    /**
     * Stores the flag back as 1 or 0 so it keeps the integer form the JSON and parcel use.
     */
    public void setCommentable(boolean commentable) {
        isCommentable = commentable ? 1 : 0;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
