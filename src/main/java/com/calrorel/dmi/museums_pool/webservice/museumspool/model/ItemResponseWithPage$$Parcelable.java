/*
 * Carries an ItemResponseWithPage through an Android Parcel by writing its fields in a fixed order
 * and reading them back in that exact order: the identity key, the status description, the nested
 * page result, then a null marker and the status. Unlike ItemResponse, the description comes
 * before the nested result here. writeToParcel and CREATOR.createFromParcel each start a new
 * IdentityMap. write and read share that map with ResultWithPage$$Parcelable, so an object met
 * twice in one parcel is written in full only once.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.item.ResultWithPage$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class ItemResponseWithPage$$Parcelable
    implements Parcelable, ParcelWrapper<ItemResponseWithPage>
{

    private ItemResponseWithPage itemResponseWithPage$$0;
    public static final android.os.Parcelable.Creator<ItemResponseWithPage$$Parcelable> CREATOR = new Creator<ItemResponseWithPage$$Parcelable>() {


        public ItemResponseWithPage$$Parcelable createFromParcel(Parcel parcel)
        {
            // A new IdentityMap per unparcel keeps keys from one parcel apart from those of
            // another.
            return new ItemResponseWithPage$$Parcelable(ItemResponseWithPage$$Parcelable.read(parcel, new IdentityMap()));
        }

        public ItemResponseWithPage$$Parcelable[] newArray(int i)
        {
            return new ItemResponseWithPage$$Parcelable[i];
        }

    }
;

    public ItemResponseWithPage$$Parcelable(ItemResponseWithPage itemResponseWithPage$$2)
    {
        itemResponseWithPage$$0 = itemResponseWithPage$$2;
    }

    public ItemResponseWithPage getParcel()
    {
        return itemResponseWithPage$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(itemResponseWithPage$$0, parcel, i, new IdentityMap());
    }

    public static void write(ItemResponseWithPage itemResponseWithPage, Parcel parcel, int i, IdentityMap identityMap)
    {
        // A key other than -1 means this object was already written with this map, so only its key
        // goes out and no fields follow.
        int key = identityMap.getKey(itemResponseWithPage);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identityMap.put(itemResponseWithPage));
            // The description is written before the nested page result, and read takes them in the
            // same order. Swapping one side alone would read the page result's data as the string.
            parcel.writeString(itemResponseWithPage.statusDescription);
            ResultWithPage$$Parcelable.write(itemResponseWithPage.resultWithPage, parcel, i, identityMap);
            // The status null marker is -1 for null, with no value after it, or 1 followed by the
            // int, so status 3 becomes 1, 3.
            if(itemResponseWithPage.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(itemResponseWithPage.status.intValue());
                return;
            }
        }
    }

    public static ItemResponseWithPage read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // An identity already in the map is resolved to the stored instance, unless that entry is
        // still in flight, which raises ParcelLoopException.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ItemResponseWithPage)identityMap.get(identity);
        }
        // The new instance takes a reserved slot before nested reads run. It is bound to the
        // parcel's identity only after its last field is read.
        int reservation = identityMap.reserve();
        ItemResponseWithPage itemResponseWithPage = new ItemResponseWithPage();
        identityMap.put(reservation, itemResponseWithPage);
        itemResponseWithPage.statusDescription = parcel.readString();
        itemResponseWithPage.resultWithPage = ResultWithPage$$Parcelable.read(parcel, identityMap);
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        itemResponseWithPage.status = integer;
        identityMap.put(identity, itemResponseWithPage);
        return itemResponseWithPage;
    }

}
