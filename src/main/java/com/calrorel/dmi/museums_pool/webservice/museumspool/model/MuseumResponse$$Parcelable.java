/*
 * Moves a MuseumResponse through an Android Parcel. write emits the identity key, the nested
 * result from the museum package, the status description, then a null marker and the status, and
 * read takes them back in the same order. writeToParcel and CREATOR.createFromParcel each open a
 * fresh IdentityMap. write and read share that map with Result$$Parcelable, so an object met twice
 * in one parcel is written in full only once and afterwards by its key.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.Result$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class MuseumResponse$$Parcelable
    implements Parcelable, ParcelWrapper<MuseumResponse>
{

    private MuseumResponse museumResponse$$0;
    public static final android.os.Parcelable.Creator<MuseumResponse$$Parcelable> CREATOR = new Creator<MuseumResponse$$Parcelable>() {


        public MuseumResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh IdentityMap per unparcel keeps identities from one parcel out of the next.
            return new MuseumResponse$$Parcelable(MuseumResponse$$Parcelable.read(parcel, new IdentityMap()));
        }

        public MuseumResponse$$Parcelable[] newArray(int i)
        {
            return new MuseumResponse$$Parcelable[i];
        }

    }
;

    public MuseumResponse$$Parcelable(MuseumResponse museumResponse$$2)
    {
        museumResponse$$0 = museumResponse$$2;
    }

    public MuseumResponse getParcel()
    {
        return museumResponse$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(museumResponse$$0, parcel, i, new IdentityMap());
    }

    public static void write(MuseumResponse museumResponse, Parcel parcel, int i, IdentityMap identityMap)
    {
        // -1 means the response is not yet in this map. A known key is written alone, and the
        // reader resolves it from its own map.
        int key = identityMap.getKey(museumResponse);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identityMap.put(museumResponse));
            Result$$Parcelable.write(museumResponse.result, parcel, i, identityMap);
            parcel.writeString(museumResponse.statusDescription);
            // A marker precedes the nullable status: -1 for null with nothing after it, or 1 then
            // the value, so status 1 becomes 1, 1.
            if(museumResponse.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(museumResponse.status.intValue());
                return;
            }
        }
    }

    public static MuseumResponse read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // A repeated identity returns the instance already built. An entry still in flight raises
        // ParcelLoopException instead.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (MuseumResponse)identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        MuseumResponse museumResponse = new MuseumResponse();
        // The empty response is held under a reserved slot while its nested result and remaining
        // fields are read.
        identityMap.put(reservation, museumResponse);
        museumResponse.result = Result$$Parcelable.read(parcel, identityMap);
        museumResponse.statusDescription = parcel.readString();
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        museumResponse.status = integer;
        identityMap.put(identity, museumResponse);
        return museumResponse;
    }

}
