/*
 * Flattens a ResultWithPage into a Parcel and rebuilds it as an identity int, museums list, page
 * count, single museum and item count, in that order for both write and read. Museums go through
 * Museum$$Parcelable with the same a_2 this class received, so they share one identityMap with the
 * enclosing object. The two Integer counts use a presence flag: -1 for null, or 1 followed by the
 * value. The parcel holds no field names, so read must follow write's order exactly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class ResultWithPage$$Parcelable
    implements Parcelable, c_2<ResultWithPage>
{

    /**
     * The ResultWithPage carried by this wrapper; writeToParcel serializes it and getParcel hands
     * it back.
     */
    private ResultWithPage resultWithPage$$0;
    public static final android.os.Parcelable.Creator<ResultWithPage$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ResultWithPage$$Parcelable>() {


        public ResultWithPage$$Parcelable createFromParcel(Parcel parcel) {
            return new ResultWithPage$$Parcelable(ResultWithPage$$Parcelable.read(parcel, new a_2()));
        }

        public ResultWithPage$$Parcelable[] newArray(int size) {
            return new ResultWithPage$$Parcelable[size];
        }

    }
    ;

    public ResultWithPage$$Parcelable(ResultWithPage resultWithPage) {
        resultWithPage$$0 = resultWithPage;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(resultWithPage$$0, parcel, flags, new a_2());
    }

    public static void write(ResultWithPage resultWithPage, Parcel parcel, int flags, a_2 identityMap) {
        int identity = identityMap.c(resultWithPage);
        // An instance already written is referenced by its identity only
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.e(resultWithPage));
            if (resultWithPage.museums == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(resultWithPage.museums.size());
                for (Iterator iterator = resultWithPage.museums.iterator(); iterator.hasNext();) {
                    Museum$$Parcelable.write((Museum)iterator.next(), parcel, flags, identityMap);
                }

            }
            // Flag then value: 12 pages writes 1 and then 12, null writes only -1, so a count of 0
            // stays distinct from null.
            if (resultWithPage.numberOfPages == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(resultWithPage.numberOfPages.intValue());
            }
            // Sits between the two counts; read relies on that position.
            Museum$$Parcelable.write(resultWithPage.museum, parcel, flags, identityMap);
            // Same flag scheme as numberOfPages.
            if (resultWithPage.numberOfItems == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(resultWithPage.numberOfItems.intValue());
            }
        }
    }

    public static ResultWithPage read(Parcel parcel, a_2 identityMap) {
        int identity = parcel.readInt();
        ResultWithPage resultWithPage;
        // A true a(identity) means write put down only the identity, so the stored instance is
        // returned without reading further.
        if (!identityMap.a(identity)) {
            if (identityMap.d(identity)) {
                throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // The empty object is registered under the reservation from g() before museums are
            // read, then under identity once every field is set.
            int reservation = identityMap.g();
            resultWithPage = new ResultWithPage();
            identityMap.f(reservation, resultWithPage);
            // A negative count restores null; otherwise that many Museum records are read in list
            // order.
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
            resultWithPage.museums = museums;
            Integer numberOfPages;
            // Reads the flag first; only a non-negative flag is followed by a value. Example: the
            // ints 1 and 12 give Integer 12, while -1 gives null and leaves the next int for the
            // museum.
            if (parcel.readInt() < 0) {
                numberOfPages = null;
            } else {
                numberOfPages = Integer.valueOf(parcel.readInt());
            }
            resultWithPage.numberOfPages = numberOfPages;
            resultWithPage.museum = Museum$$Parcelable.read(parcel, identityMap);
            Integer numberOfItems;
            // Same flag-then-value read for numberOfItems, the last field in the record.
            if (parcel.readInt() < 0) {
                numberOfItems = null;
            } else {
                numberOfItems = Integer.valueOf(parcel.readInt());
            }
            resultWithPage.numberOfItems = numberOfItems;
            identityMap.f(identity, resultWithPage);
        } else {
            resultWithPage = (ResultWithPage)identityMap.b(identity);
        }
        return resultWithPage;
    }

    public ResultWithPage getParcel() {
        return resultWithPage$$0;
    }


}
