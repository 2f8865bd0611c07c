/*
 * Gson target for a paged response: the same item and items as Result, plus the totals from
 * number_of_pages and number_of_items. The totals are Integer, so a missing JSON key leaves them
 * null instead of 0, and ResultWithPage$$Parcelable keeps that null through a parcel round trip.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result that also carries the total number of pages and items.
 */
public class ResultWithPage {

    /**
     * Without an initializer this reference still starts null, like the other fields.
     */
    @SerializedName("number_of_pages")
    @Expose
    Integer numberOfPages;

    @SerializedName("number_of_items")
    @Expose
    Integer numberOfItems;

    @SerializedName("items")
    @Expose
    List<Item> items = null;

    @SerializedName("item")
    @Expose
    Item item = null;

    public ResultWithPage() {

    }

    /**
     * Getter
     */

    public Item getItem() {
        return item;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Neither total has a has method, so callers must null-check getNumberOfItems and
     * getNumberOfPages before unboxing them to int.
     */
    public Integer getNumberOfItems() {
        return numberOfItems;
    }

    public Integer getNumberOfPages() {
        return numberOfPages;
    }

    /**
     * Validator
     */
    public boolean hasItem() {
        return item != null;
    }

    public boolean hasItems() {
        return items != null;
    }

    /**
     * Setter
     */

    public void setItem(Item item) {
        this.item = item;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setNumberOfItems(Integer numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public void setNumberOfPages(Integer numberOfPages) {
        this.numberOfPages = numberOfPages;
    }
}
