package com.calrorel.dmi.museums_pool.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a museum's code, name, server path and location. Gson maps each field to its snake_case
 * JSON key, and the class can be passed through a Parcel. MuseumDataHelper builds instances with
 * the no-argument constructor and the setters.
 */
public class MuseumWrapper implements Parcelable {
    @Expose
    @SerializedName("museum_code")
    private String museumCode;

    @Expose
    @SerializedName("museum_name")
    private String museumName;

    @Expose
    @SerializedName("server_path")
    private String serverPath;

    /**
     * This field has no getter or setter, so it is filled only from JSON or from a Parcel.
     */
    @Expose
    @SerializedName("museum_location")
    private String museumLocation;

    /**
     * The read order is code, name, location, then server path, which differs from the field
     * order. It must match writeToParcel exactly, or the values land in the wrong fields.
     */
    private MuseumWrapper(Parcel in) {
        this.museumCode = in.readString();
        this.museumName = in.readString();
        this.museumLocation = in.readString();
        this.serverPath = in.readString();
    }

    /**
     * Used when building wrappers from the web response, with values filled in afterwards through
     * the setters.
     */
    public MuseumWrapper() {
    }

    public String getMuseumCode() {
        return museumCode;
    }

    public String getMuseumName() {
        return museumName;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setMuseumCode(String museumCode) {
        this.museumCode = museumCode;
    }

    public void setMuseumName(String museumName) {
        this.museumName = museumName;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.museumCode);
        dest.writeString(this.museumName);
        // The location is written before the server path to match the read order in the Parcel
        // constructor.
        dest.writeString(this.museumLocation);
        dest.writeString(this.serverPath);
    }

    public static final Parcelable.Creator<MuseumWrapper> CREATOR = new Parcelable.Creator<MuseumWrapper>() {
        @Override
        public MuseumWrapper createFromParcel(Parcel source) {
            return new MuseumWrapper(source);
        }

        @Override
        public MuseumWrapper[] newArray(int size) {
            return new MuseumWrapper[size];
        }
    };
}
