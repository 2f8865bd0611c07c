/*
 * Response wrapper that Gson fills from the JSON keys item and items, with a single item, a list,
 * or both. Both start null, which hasItem and hasItems report, and Result$$Parcelable reads and
 * writes the fields directly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("items")
    @Expose
    List<Item> items = null;

    @SerializedName("item")
    @Expose
    Item item = null;

    public Result() {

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
}
