/*
 * Moves a LanguageResponse through an Android Parcel. write emits the identity key, the nested
 * result from the language package, the status description, then a null marker and the status, and
 * read consumes them in the same order. writeToParcel and CREATOR.createFromParcel each begin with
 * a fresh IdentityMap. The static methods hand that map to Result$$Parcelable, so an instance that
 * appears twice in one parcel is written in full once and then only by its key.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.language.Result$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class LanguageResponse$$Parcelable
    implements Parcelable, ParcelWrapper<LanguageResponse>
{

    private LanguageResponse languageResponse$$0;
    public static final android.os.Parcelable.Creator<LanguageResponse$$Parcelable> CREATOR = new Creator<LanguageResponse$$Parcelable>() {


        public LanguageResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel gets its own IdentityMap, so keys never carry over between parcels.
            return new LanguageResponse$$Parcelable(LanguageResponse$$Parcelable.read(parcel, new IdentityMap()));
        }

        public LanguageResponse$$Parcelable[] newArray(int i)
        {
            return new LanguageResponse$$Parcelable[i];
        }

    }
;

    public LanguageResponse$$Parcelable(LanguageResponse languageResponse$$2)
    {
        languageResponse$$0 = languageResponse$$2;
    }

    public LanguageResponse getParcel()
    {
        return languageResponse$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(languageResponse$$0, parcel, i, new IdentityMap());
    }

    public static void write(LanguageResponse languageResponse, Parcel parcel, int i, IdentityMap identityMap)
    {
        // -1 means this response is new to the map. Any other key is written by itself in place of
        // the fields.
        int key = identityMap.getKey(languageResponse);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            // put records the response and returns the key that read later takes as this object's
            // identity.
            parcel.writeInt(identityMap.put(languageResponse));
            Result$$Parcelable.write(languageResponse.result, parcel, i, identityMap);
            parcel.writeString(languageResponse.statusDescription);
            // Status may be null, so a marker comes first: -1 alone for null, or 1 then the value.
            // Status 0 becomes 1, 0, and read accepts any marker of 0 or more as present.
            if(languageResponse.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(languageResponse.status.intValue());
                return;
            }
        }
    }

    public static LanguageResponse read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // A repeated identity yields the instance already rebuilt. If that instance is still being
        // built, ParcelLoopException stops the read.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (LanguageResponse)identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        LanguageResponse languageResponse = new LanguageResponse();
        identityMap.put(reservation, languageResponse);
        languageResponse.result = Result$$Parcelable.read(parcel, identityMap);
        languageResponse.statusDescription = parcel.readString();
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        languageResponse.status = integer;
        // The response is bound to its parcel identity only here, after every field has been read.
        identityMap.put(identity, languageResponse);
        return languageResponse;
    }

}
