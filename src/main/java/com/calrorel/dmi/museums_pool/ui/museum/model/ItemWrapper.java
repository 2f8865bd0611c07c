/*
 * Carries an item's code, name, location and server path, with Gson names for JSON mapping.
 * loadItemSuggestions fills code, name and server path through the setters. Location has no
 * accessor here, so it stays null unless Gson or a parcel sets it. Parcel writing and reading both
 * use the order code, name, location, server path, and a change to one side must be mirrored in
 * the other.
 */
package com.calrorel.dmi.museums_pool.ui.museum.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemWrapper implements Parcelable {

    @SerializedName("item_code")
    @Expose
    private String itemCode;

    @SerializedName("item_name")
    @Expose
    private String itemName;

    @SerializedName("item_location")
    @Expose
    private String itemLocation;

    @SerializedName("server_path")
    @Expose
    private String serverPath;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private and called only from CREATOR, so every instance rebuilt from a parcel comes through
     * here.
     */
    private ItemWrapper(Parcel source) {
        this.itemCode = source.readString();
        this.itemName = source.readString();
        this.itemLocation = source.readString();
        this.serverPath = source.readString();
    }

    public ItemWrapper() {
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemCode);
        dest.writeString(this.itemName);
        dest.writeString(this.itemLocation);
        dest.writeString(this.serverPath);
    }

    public static final Creator<ItemWrapper> CREATOR = new Creator<ItemWrapper>() {
        public ItemWrapper createFromParcel(Parcel source) {
            return new ItemWrapper(source);
        }

        public ItemWrapper[] newArray(int size) {
            return new ItemWrapper[size];
        }
    };
}
