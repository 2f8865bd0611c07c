/*
 * Flattens a Plan into an Android Parcel and rebuilds it, field by field, in one fixed order that
 * read must mirror exactly. Each object is first written as an integer id from a shared
 * IdentityCollection. An object already written appears again only as that id, so shared
 * references survive the round trip. The nested recommends go through Recommend$$Parcelable with
 * the same collection.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable helper class for @{@link Plan} class.
 */
public class Plan$$Parcelable
        implements Parcelable, ParcelWrapper<Plan> {

    /**
     * Android uses this to unparcel, and each call starts a fresh identity collection, so ids only
     * have meaning within one parcel.
     */
    public static final Parcelable.Creator<Plan$$Parcelable> CREATOR = new Parcelable.Creator<Plan$$Parcelable>() {
        @Override
        public Plan$$Parcelable createFromParcel(Parcel parcel) {
            return new Plan$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Plan$$Parcelable[] newArray(int size) {
            return new Plan$$Parcelable[size];
        }
    };

    private Plan plan;

    public Plan$$Parcelable(Plan plan) {
        this.plan = plan;
    }

    public Plan getParcel() {
        return this.plan;
    }

    /**
     * Starts a new identity collection for each top-level write, matching the fresh one CREATOR
     * uses on read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(plan, parcel, flags, new IdentityCollection());
    }

    public static void write(Plan plan, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written with this collection. Otherwise the
        // stored id is written alone with no fields after it, and read recognises it because the
        // id is already known.
        int identity = identityMap.getKey(plan);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(plan));
            parcel.writeString(plan.codePlan);
            parcel.writeString(plan.name);
            // Lists are written as a length followed by the elements, and -1 marks null, so read
            // can tell null from an empty list (0). A list of two recommends writes 2, then two
            // recommend records.
            if (plan.recommends == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(plan.recommends.size());
                for (Recommend recommend : plan.recommends) {
                    Recommend$$Parcelable.write(recommend, parcel, flags, identityMap);
                }
            }
            parcel.writeString(plan.type);
            parcel.writeString(plan.url);
            // The nullable Integer gets a presence flag: null writes -1, while a value such as 45
            // writes 1 then 45.
            if (plan.tripTime == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(plan.tripTime);
            }
        }
    }

    public static Plan read(Parcel parcel, IdentityCollection identityMap) {
        int assignedId = parcel.readInt();
        // An id already in the collection means this plan was read earlier in the same parcel. A
        // reserved id means its object is still being built, which is reported as a loop rather
        // than returning a half-built object.
        if (identityMap.containsKey(assignedId)) {
            if (identityMap.isReserved(assignedId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return identityMap.get(assignedId);
            }
        }
        // The new plan is registered under a reserved key before its fields are read, and again
        // under the parcel's id once it is fully read.
        int reservation = identityMap.reserve();
        Plan plan = new Plan();
        identityMap.put(reservation, plan);
        plan.codePlan = parcel.readString();
        plan.name = parcel.readString();
        int size;
        // A negative length restores null, so the -1 that was written and an empty list (0) stay
        // distinct.
        size = parcel.readInt();
        java.util.ArrayList<Recommend> recommends;
        if (size < 0) {
            recommends = null;
        } else {
            recommends = new java.util.ArrayList<Recommend>(size);
            for (int i = 0; i < size; i++) {
                recommends.add(Recommend$$Parcelable.read(parcel, identityMap));
            }
        }
        plan.recommends = recommends;
        plan.type = parcel.readString();
        plan.url = parcel.readString();
        // Here size holds the presence flag written for tripTime, not a length.
        size = parcel.readInt();
        java.lang.Integer tripTime;
        if (size < 0) {
            tripTime = null;
        } else {
            tripTime = parcel.readInt();
        }
        plan.tripTime = tripTime;
        // Maps the parcel's id to the finished plan, so later occurrences of that id return this
        // same instance.
        identityMap.put(assignedId, plan);
        return plan;
    }

    public int describeContents() {
        return 0;
    }
}
