/*
 * Holds one recommended item of a plan as Gson parses it from snake_case JSON keys.
 * Recommend$$Parcelable copies it field by field through its package-private fields. The String
 * getters return an empty string for null, while the Float getters return the stored value, which
 * may be null when the JSON left it out.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recommend {
    @SerializedName("duration")
    @Expose
    Float duration;
    @SerializedName("score")
    @Expose
    Float score;
    @SerializedName("item_code")
    @Expose
    String itemCode;
    @SerializedName("image_url")
    @Expose
    String imageUrl;
    @SerializedName("name")
    @Expose
    String name;
    /**
     * x and y are stored as strings, so callers that need numbers must parse them and handle the
     * empty string that getX or getY returns for null.
     */
    @SerializedName("x")
    @Expose
    String x;
    @SerializedName("range")
    @Expose
    Float range;
    @SerializedName("y")
    @Expose
    String y;
    @SerializedName("poi_id")
    @Expose
    String poiId;
    @SerializedName("direction_in_detail")
    @Expose
    String directionInDetail;
    @SerializedName("direction")
    @Expose
    Float direction;

    public Float getDirection() {
        return direction;
    }

    /**
     * Like the other String getters, this maps null to an empty string, so callers cannot tell a
     * missing value from an empty one.
     */
    public String getDirectionInDetail() {
        return directionInDetail == null ? "" : directionInDetail;
    }

    public Float getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getItemCode() {
        return itemCode == null ? "" : itemCode;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPoiId() {
        return poiId == null ? "" : poiId;
    }

    public Float getRange() {
        return range;
    }

    public Float getScore() {
        return score;
    }

    public String getX() {
        return x == null ? "" : x;
    }

    public String getY() {
        return y == null ? "" : y;
    }

    public void setDirection(Float direction) {
        this.direction = direction;
    }

    public void setDirectionInDetail(String directionInDetail) {
        this.directionInDetail = directionInDetail;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setRange(Float range) {
        this.range = range;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
