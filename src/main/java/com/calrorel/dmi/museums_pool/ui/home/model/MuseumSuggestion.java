/*
 * Represents one search-box suggestion for a museum: its code, a lowercased name used as the
 * suggestion body, and a history flag. MuseumDataHelper sets and clears the flag. The object can
 * be written to a Parcel and rebuilt from one.
 */
package com.calrorel.dmi.museums_pool.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class MuseumSuggestion implements SearchSuggestion {
    private String mMuseumCode;
    private String mMuseumName;
    /**
     * Set by MuseumDataHelper.getHistory and cleared before each suggestion search.
     */
    private boolean mIsHistory = false;


    public MuseumSuggestion(String code, String name) {
        mMuseumCode = code;
        // Lowercasing here means getBody always returns lowercase text, and name must not be null.
        mMuseumName = name.toLowerCase();
    }

    /**
     * The values are read in the order writeToParcel writes them: code, name, then the flag stored
     * as an int.
     */
    public MuseumSuggestion(Parcel source) {
        mMuseumCode = source.readString();
        mMuseumName = source.readString();
        mIsHistory = source.readInt() != 0;
    }

    public void setIsHistory(boolean isHistory) {
        this.mIsHistory = isHistory;
    }

    @Override
    public String getBody() {
        return mMuseumName;
    }

    public String getCode() {
        return mMuseumCode;
    }

    public boolean getIsHistory() {
        return mIsHistory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMuseumCode);
        dest.writeString(mMuseumName);
        dest.writeInt(mIsHistory ? 1 : 0);
    }

    public static final Parcelable.Creator<MuseumSuggestion> CREATOR = new Parcelable.Creator<MuseumSuggestion>() {
        @Override
        public MuseumSuggestion createFromParcel(Parcel source) {
            return new MuseumSuggestion(source);
        }

        @Override
        public MuseumSuggestion[] newArray(int size) {
            return new MuseumSuggestion[size];
        }
    };
}
