/*
 * Moves a MapResponse through an Android Parcel by writing its fields in a set order and reading
 * them back in that same order: the identity key, the nested result from the map package, the
 * status description, then a null marker and the status. writeToParcel and
 * CREATOR.createFromParcel each create a fresh IdentityMap. write and read pass that map down to
 * Result$$Parcelable, so shared instances are written once and later only by key.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.map.Result$$Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelLoopException;

public class MapResponse$$Parcelable
    implements Parcelable, ParcelWrapper<MapResponse>
{

    private MapResponse mapResponse$$0;
    public static final android.os.Parcelable.Creator<MapResponse$$Parcelable> CREATOR = new Creator<MapResponse$$Parcelable>() {


        public MapResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MapResponse$$Parcelable(MapResponse$$Parcelable.read(parcel, new IdentityMap()));
        }

        public MapResponse$$Parcelable[] newArray(int i)
        {
            return new MapResponse$$Parcelable[i];
        }

    }
;

    public MapResponse$$Parcelable(MapResponse mapResponse$$2)
    {
        mapResponse$$0 = mapResponse$$2;
    }

    public MapResponse getParcel()
    {
        return mapResponse$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(mapResponse$$0, parcel, i, new IdentityMap());
    }

    public static void write(MapResponse mapResponse, Parcel parcel, int i, IdentityMap identityMap)
    {
        // getKey returns -1 for a response not yet written with this map. Otherwise only the key
        // is written and no fields follow.
        int key = identityMap.getKey(mapResponse);
        if(key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identityMap.put(mapResponse));
            Result$$Parcelable.write(mapResponse.result, parcel, i, identityMap);
            parcel.writeString(mapResponse.statusDescription);
            // A null status is written as a single -1, and a present one as 1 followed by the
            // value, so status 404 becomes 1, 404.
            if(mapResponse.status == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(mapResponse.status.intValue());
                return;
            }
        }
    }

    public static MapResponse read(Parcel parcel, IdentityMap identityMap)
    {
        int identity = parcel.readInt();
        // When the identity is already known, the stored instance is returned, unless it is still
        // in flight, which throws ParcelLoopException.
        if(identityMap.containsKey(identity))
        {
            if(identityMap.isInFlight(identity))
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (MapResponse)identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        MapResponse mapResponse = new MapResponse();
        identityMap.put(reservation, mapResponse);
        mapResponse.result = Result$$Parcelable.read(parcel, identityMap);
        mapResponse.statusDescription = parcel.readString();
        // The marker written as 1 means a value follows. A -1 leaves status null without reading
        // another int.
        int nullMarker = parcel.readInt();
        Integer integer = null;
        if(nullMarker >= 0)
            integer = Integer.valueOf(parcel.readInt());
        mapResponse.status = integer;
        // Binding the finished response to its identity lets later references in the same parcel
        // resolve to this instance.
        identityMap.put(identity, mapResponse);
        return mapResponse;
    }

}
