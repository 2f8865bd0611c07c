/*
 * Carries an ItemResponse through an Android Parcel. Its fields are written in a fixed order and
 * read back in that same order: the identity key, the nested result, the status description, then
 * a null marker and the status value. writeToParcel and CREATOR.createFromParcel each open a fresh
 * IdentityMap. The static write and read pass that map on to Result$$Parcelable, so an object met
 * twice in one parcel has its fields written only once. A change to one order must be made to the
 * other, or every later field is misread.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.Result$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class ItemResponse$$Parcelable
    implements Parcelable, ParcelWrapper<ItemResponse>
{

    private ItemResponse itemResponse$$0;
    public static final android.os.Parcelable.Creator<ItemResponse$$Parcelable> CREATOR = new Creator<ItemResponse$$Parcelable>() {


        public ItemResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ItemResponse$$Parcelable(ItemResponse$$Parcelable.read(parcel, new IdentityMap()));
        }

        public ItemResponse$$Parcelable[] newArray(int i)
        {
            return new ItemResponse$$Parcelable[i];
        }

    }
;

    public ItemResponse$$Parcelable(ItemResponse itemResponse$$2)
    {
        itemResponse$$0 = itemResponse$$2;
    }

    public ItemResponse getParcel()
    {
        return itemResponse$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(itemResponse$$0, parcel, i, new IdentityMap());
    }

    public static void write(ItemResponse itemResponse, Parcel parcel, int i, IdentityMap identityMap)
    {
        // getKey gives -1 for an object not yet recorded in this map. Any other key means its
        // fields are already in the parcel, so only the key is written and nothing follows.
        int key = identityMap.getKey(itemResponse);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identityMap.put(itemResponse));
            Result$$Parcelable.write(itemResponse.result, parcel, i, identityMap);
            parcel.writeString(itemResponse.statusDescription);
            // Status may be null, so a marker goes before it. A status of 200 is written as 1 then
            // 200, and null is a lone -1. read takes any marker of 0 or more as a present value.
            if(itemResponse.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(itemResponse.status.intValue());
                return;
            }
        }
    }

    public static ItemResponse read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // A known identity returns the instance already built instead of reading fields again. If
        // the map still reports that entry as in flight, reading stops with ParcelLoopException.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ItemResponse)identityMap.get(identity);
        }
        // The empty instance is stored under a reserved slot before its fields are read. It is
        // bound to the identity read above only after every field is set.
        int reservation = identityMap.reserve();
        ItemResponse itemResponse = new ItemResponse();
        identityMap.put(reservation, itemResponse);
        itemResponse.result = Result$$Parcelable.read(parcel, identityMap);
        itemResponse.statusDescription = parcel.readString();
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        itemResponse.status = integer;
        identityMap.put(identity, itemResponse);
        return itemResponse;
    }

}
