/*
 * Holds one search suggestion: an item code, the display name lower-cased at construction, and a
 * history flag. It is Parcelable, writing code, name and flag as string, string and int. The
 * Parcel constructor must read them back in that same order, and CREATOR rebuilds instances
 * through it.
 */
package com.calrorel.dmi.museums_pool.ui.museum.model;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class ItemSuggestion implements SearchSuggestion {
    private String mItemCode;
    private String mItemName;
    private boolean mIsHistory = false;

    public ItemSuggestion(String itemCode, String itemName) {
        mItemCode = itemCode;
        // Because of this, getBody always returns lower-case text. findSuggestions upper-cases
        // both sides, so the matching itself ignores case.
        mItemName = itemName.toLowerCase();
    }

    public ItemSuggestion(Parcel source) {
        this.mItemCode = source.readString();
        this.mItemName = source.readString();
        // Any non-zero int reads as true, pairing with the 1 or 0 that writeToParcel writes.
        this.mIsHistory = source.readInt() != 0;
    }

    @Override
    public String getBody() {
        return mItemName;
    }

    public String getCode() {
        return mItemCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getIsHistory() {
        return mIsHistory;
    }

    public void setIsHistory(boolean mIsHistory) {
        this.mIsHistory = mIsHistory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mItemCode);
        dest.writeString(this.mItemName);
        dest.writeInt(this.mIsHistory ? 1 : 0);
    }

    public static final Creator<ItemSuggestion> CREATOR = new Creator<ItemSuggestion>() {
        @Override
        public ItemSuggestion createFromParcel(Parcel source) {
            return new ItemSuggestion(source);
        }

        @Override
        public ItemSuggestion[] newArray(int size) {
            return new ItemSuggestion[size];
        }
    };
}
