/*
 * Gson model for a paged museum response: a museums list or a single museum, plus the
 * number_of_pages and number_of_items counts. All four fields stay null when their keys are
 * missing, and the counts are Integer, so a missing count is told apart from zero.
 * ResultWithPage$$Parcelable reads and writes these package-private fields directly and keeps null
 * counts as null.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultWithPage {

    @Expose
    @SerializedName("museums")
    List<Museum> museums = null;

    @Expose
    @SerializedName("museum")
    Museum museum = null;

    /**
     * Has no explicit initializer, but as an object field it still starts as null.
     */
    @Expose
    @SerializedName("number_of_pages")
    Integer numberOfPages;

    @Expose
    @SerializedName("number_of_items")
    Integer numberOfItems;

    public Museum getMuseum() {
        return museum;
    }

    public List<Museum> getMuseums() {
        return museums;
    }

    /**
     * Returns null when the JSON had no number_of_items; unboxing that into an int throws a
     * NullPointerException.
     */
    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    public Integer getNumberOfPages() {
        return numberOfPages;
    }

    public boolean hasMuseum() {
        return museum != null;
    }

    public boolean hasMuseums() {
        return museums != null;
    }

    public void setMuseum(Museum museum) {
        this.museum = museum;
    }

    public void setMuseums(List<Museum> museums) {
        this.museums = museums;
    }

    public void setNumberOfItems(Integer numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public void setNumberOfPages(Integer numberOfPages) {
        this.numberOfPages = numberOfPages;
    }
}
