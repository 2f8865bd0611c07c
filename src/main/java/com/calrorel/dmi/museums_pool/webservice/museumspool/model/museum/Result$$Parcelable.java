/*
 * Flattens a Result into a Parcel and rebuilds it, delegating each Museum to Museum$$Parcelable.
 * write puts down an identity int, then the museums list as a count followed by that many Museum
 * records (-1 for null), then the single museum; read takes them back in that same order. One a_2
 * is created per writeToParcel or createFromParcel call and passed through every nested Museum
 * read and write, so a Museum that appears both in museums and as museum meets the same
 * identityMap both times.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Result$$Parcelable
    implements Parcelable, c_2<Result>
{

    /**
     * The Result being carried; writeToParcel serializes it and getParcel returns it.
     */
    private Result result$$0;
    public static final android.os.Parcelable.Creator<Result$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Result$$Parcelable>() {


        // Starts each read with a new a_2 shared by the Result and all Museums inside it.
        public Result$$Parcelable createFromParcel(Parcel parcel) {
            return new Result$$Parcelable(Result$$Parcelable.read(parcel, new a_2()));
        }

        public Result$$Parcelable[] newArray(int size) {
            return new Result$$Parcelable[size];
        }

    }
    ;

    public Result$$Parcelable(Result result) {
        result$$0 = result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(result$$0, parcel, flags, new a_2());
    }

    public static void write(Result result, Parcel parcel, int flags, a_2 identityMap) {
        int identity = identityMap.c(result);
        // An instance already written is referenced by its identity only
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.e(result));
            // A null list becomes the count -1; an empty list becomes 0 with no records after it.
            if (result.museums == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(result.museums.size());
                for (Iterator iterator = result.museums.iterator(); iterator.hasNext();) {
                    Museum$$Parcelable.write((Museum)iterator.next(), parcel, flags, identityMap);
                }

            }
            // The single museum always follows the list, so read must take it after the last list
            // entry.
            Museum$$Parcelable.write(result.museum, parcel, flags, identityMap);
        }
    }

    public static Result read(Parcel parcel, a_2 identityMap) {
        int identity = parcel.readInt();
        Result result;
        // When a(identity) is true no fields follow and the earlier instance is returned from the
        // else branch; otherwise a new Result is built.
        if (!identityMap.a(identity)) {
            if (identityMap.d(identity)) {
                throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // Registered under the reservation from g() before nested Museums are read, then under
            // identity at the end.
            int reservation = identityMap.g();
            result = new Result();
            identityMap.f(reservation, result);
            // Example: a count of 2 reads two Museum records before the single museum; a negative
            // count leaves museums null.
            int museumCount = parcel.readInt();
            ArrayList museums;
            int index;
            if (museumCount < 0) {
                museums = null;
            } else {
                museums = new ArrayList(museumCount);
                for (index = 0; index < museumCount; index++) {
                    museums.add(Museum$$Parcelable.read(parcel, identityMap));
                }

            }
            result.museums = museums;
            result.museum = Museum$$Parcelable.read(parcel, identityMap);
            identityMap.f(identity, result);
        } else {
            result = (Result)identityMap.b(identity);
        }
        return result;
    }

    public Result getParcel() {
        return result$$0;
    }


}
