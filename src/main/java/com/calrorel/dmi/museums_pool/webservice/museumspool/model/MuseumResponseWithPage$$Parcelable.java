/*
 * Moves a MuseumResponseWithPage through an Android Parcel by writing its fields in a fixed order
 * and reading them back in that same order: the identity key, the status description, the nested
 * page result from the museum package, then a null marker and the status. The description comes
 * before the nested result here, unlike MuseumResponse. writeToParcel and CREATOR.createFromParcel
 * each start a fresh IdentityMap. write and read pass that map to ResultWithPage$$Parcelable, so
 * an object met twice in one parcel is written in full once.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum.ResultWithPage$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class MuseumResponseWithPage$$Parcelable
    implements Parcelable, ParcelWrapper<MuseumResponseWithPage>
{

    private MuseumResponseWithPage museumResponseWithPage$$0;
    public static final android.os.Parcelable.Creator<MuseumResponseWithPage$$Parcelable> CREATOR = new Creator<MuseumResponseWithPage$$Parcelable>() {


        public MuseumResponseWithPage$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MuseumResponseWithPage$$Parcelable(MuseumResponseWithPage$$Parcelable.read(parcel, new IdentityMap()));
        }

        public MuseumResponseWithPage$$Parcelable[] newArray(int i)
        {
            return new MuseumResponseWithPage$$Parcelable[i];
        }

    }
;

    public MuseumResponseWithPage$$Parcelable(MuseumResponseWithPage museumResponseWithPage$$2)
    {
        museumResponseWithPage$$0 = museumResponseWithPage$$2;
    }

    public MuseumResponseWithPage getParcel()
    {
        return museumResponseWithPage$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Each top-level write begins a new IdentityMap, so keys are numbered for this parcel
        // alone.
        write(museumResponseWithPage$$0, parcel, i, new IdentityMap());
    }

    public static void write(MuseumResponseWithPage museumResponseWithPage, Parcel parcel, int i, IdentityMap identityMap)
    {
        // A key other than -1 means the object was already written with this map, so only the key
        // is emitted.
        int key = identityMap.getKey(museumResponseWithPage);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identityMap.put(museumResponseWithPage));
            // The description precedes the nested page result, matching the order in read.
            // Changing only one side would make the reader take the page result's data as the
            // string.
            parcel.writeString(museumResponseWithPage.statusDescription);
            ResultWithPage$$Parcelable.write(museumResponseWithPage.resultWithPage, parcel, i, identityMap);
            // The nullable status is written as -1 alone for null, or 1 then the value, so status
            // 2 becomes 1, 2.
            if(museumResponseWithPage.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(museumResponseWithPage.status.intValue());
                return;
            }
        }
    }

    public static MuseumResponseWithPage read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // A known identity returns the stored instance instead of reading fields again. If that
        // entry is still in flight, ParcelLoopException ends the read.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (MuseumResponseWithPage)identityMap.get(identity);
        }
        // The new instance occupies a reserved slot while the nested page result is read.
        int reservation = identityMap.reserve();
        MuseumResponseWithPage museumResponseWithPage = new MuseumResponseWithPage();
        identityMap.put(reservation, museumResponseWithPage);
        museumResponseWithPage.statusDescription = parcel.readString();
        museumResponseWithPage.resultWithPage = ResultWithPage$$Parcelable.read(parcel, identityMap);
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        museumResponseWithPage.status = integer;
        // The response is bound to its parcel identity only after all fields are set, so later
        // references resolve to this finished instance.
        identityMap.put(identity, museumResponseWithPage);
        return museumResponseWithPage;
    }

}
