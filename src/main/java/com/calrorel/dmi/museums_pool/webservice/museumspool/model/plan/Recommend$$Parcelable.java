/*
 * Writes a Recommend into a Parcel and reads it back in a fixed field order that write and read
 * must keep in step, since a reordered or added field shifts every later read. Objects are tagged
 * with ids from an IdentityCollection. A recommend already written to the same parcel is emitted
 * only as its id, and read returns the same instance for it. Plan$$Parcelable calls write and read
 * here for each element of a plan's list, sharing its collection.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable helper class for @{@link Recommend} class.
 */
public class Recommend$$Parcelable
        implements Parcelable, ParcelWrapper<Recommend> {

    /**
     * Unparcels with a fresh identity collection, so ids written here never match ids from another
     * parcel.
     */
    public static final Parcelable.Creator<Recommend$$Parcelable> CREATOR = new Parcelable.Creator<Recommend$$Parcelable>() {
        @Override
        public Recommend$$Parcelable createFromParcel(Parcel parcel) {
            return new Recommend$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Recommend$$Parcelable[] newArray(int size) {
            return new Recommend$$Parcelable[size];
        }
    };

    private Recommend recommend;

    public Recommend$$Parcelable(Recommend recommend) {
        this.recommend = recommend;
    }

    public Recommend getParcel() {
        return this.recommend;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(recommend, parcel, flags, new IdentityCollection());
    }

    public static void write(Recommend recommend, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A known instance (getKey not -1) is written as its id only. Otherwise put assigns a new
        // id, which is written ahead of the fields.
        int identity = identityMap.getKey(recommend);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(recommend));
            // Each Float field is preceded by a flag, -1 for null and 1 for present. A duration of
            // 2.5 writes 1 then 2.5, and a null duration writes just -1.
            if (recommend.duration == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(recommend.duration);
            }
            if (recommend.score == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(recommend.score);
            }
            // Strings need no flag here, because Parcel.writeString accepts null and readString
            // returns it.
            parcel.writeString(recommend.itemCode);
            parcel.writeString(recommend.imageUrl);
            parcel.writeString(recommend.name);
            parcel.writeString(recommend.x);
            if (recommend.range == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(recommend.range);
            }
            parcel.writeString(recommend.y);
            parcel.writeString(recommend.poiId);
            parcel.writeString(recommend.directionInDetail);
            if (recommend.direction == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeFloat(recommend.direction);
            }
        }
    }

    public static Recommend read(Parcel parcel, IdentityCollection identityMap) {
        int assignedId = parcel.readInt();
        // A known id returns the instance already built. A reserved id means that object is still
        // under construction, so read throws instead.
        if (identityMap.containsKey(assignedId)) {
            if (identityMap.isReserved(assignedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return identityMap.get(assignedId);
            }
        }
        int reservation = identityMap.reserve();
        Recommend recommend = new Recommend();
        identityMap.put(reservation, recommend);
        int size;
        // size holds each Float's presence flag, and any negative value gives null, so the reads
        // below must follow the same order as the writes in write.
        size = parcel.readInt();
        java.lang.Float duration;
        if (size < 0) {
            duration = null;
        } else {
            duration = parcel.readFloat();
        }
        recommend.duration = duration;
        size = parcel.readInt();
        java.lang.Float score;
        if (size < 0) {
            score = null;
        } else {
            score = parcel.readFloat();
        }
        recommend.score = score;
        recommend.itemCode = parcel.readString();
        recommend.imageUrl = parcel.readString();
        recommend.name = parcel.readString();
        recommend.x = parcel.readString();
        size = parcel.readInt();
        java.lang.Float range;
        if (size < 0) {
            range = null;
        } else {
            range = parcel.readFloat();
        }
        recommend.range = range;
        recommend.y = parcel.readString();
        recommend.poiId = parcel.readString();
        recommend.directionInDetail = parcel.readString();
        size = parcel.readInt();
        java.lang.Float direction;
        if (size < 0) {
            direction = null;
        } else {
            direction = parcel.readFloat();
        }
        recommend.direction = direction;
        // Records the finished object under the id read from the parcel, so later occurrences of
        // that id return it.
        identityMap.put(assignedId, recommend);
        return recommend;
    }

    public int describeContents() {
        return 0;
    }
}
