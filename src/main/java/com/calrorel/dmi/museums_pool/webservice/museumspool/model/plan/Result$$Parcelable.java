/*
 * Writes a Result into a Parcel as an id followed by its list of plans, and reads it back in the
 * same order. The identity map is passed down to Plan$$Parcelable.write and read for every plan. A
 * plan object repeated in the list is therefore written in full once and afterwards only as its
 * id.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.ParcelIdentityMap;
import m.a.ParcelableWrapper;
import m.a.ParcelLoopException;

/**
 * Parcelable helper class for @{@link Result} class.
 */
public class Result$$Parcelable
        implements Parcelable, ParcelableWrapper<Result> {

    /**
     * Each unparcel begins with an empty identity map, matching the new map that writeToParcel
     * creates.
     */
    public static final Parcelable.Creator<Result$$Parcelable> CREATOR = new Parcelable.Creator<Result$$Parcelable>() {
        @Override
        public Result$$Parcelable createFromParcel(Parcel parcel) {
            return new Result$$Parcelable(read(parcel, new ParcelIdentityMap()));
        }

        @Override
        public Result$$Parcelable[] newArray(int size) {
            return new Result$$Parcelable[size];
        }
    };

    private Result result;

    public Result$$Parcelable(Result result) {
        this.result = result;
    }

    public Result getParcel() {
        return this.result;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(result, parcel, flags, new ParcelIdentityMap());
    }

    public static void write(Result result, Parcel parcel, int flags, ParcelIdentityMap identityMap) {
        // An id other than -1 means this result was already written, so only the id goes out.
        int identity = identityMap.getIdFor(result);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.assignId(result));
            // null is written as -1 and an empty list as 0, so read restores the two differently.
            // Three plans write 3, then three plan records.
            if (result.plans == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(result.plans.size());
                for (Plan plan : result.plans) {
                    Plan$$Parcelable.write(plan, parcel, flags, identityMap);
                }
            }
        }
    }

    public static Result read(Parcel parcel, ParcelIdentityMap identityMap) {
        int assignedId = parcel.readInt();
        // A known id either returns the finished instance or, if that instance is still in
        // progress, throws ParcelLoopException.
        if (identityMap.containsId(assignedId)) {
            if (identityMap.isInProgress(assignedId)) {
                throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Result) identityMap.getInstance(assignedId);
            }
        }
        int reservation = identityMap.reserve();
        Result result = new Result();
        identityMap.put(reservation, result);
        int size;
        // A negative length means null. Otherwise exactly size plan records are read, in order.
        size = parcel.readInt();
        java.util.ArrayList<Plan> plans;
        if (size < 0) {
            plans = null;
        } else {
            plans = new java.util.ArrayList<Plan>(size);
            for (int i = 0; i < size; i++) {
                plans.add(Plan$$Parcelable.read(parcel, identityMap));
            }
        }
        result.plans = plans;
        identityMap.put(assignedId, result);
        return result;
    }

    public int describeContents() {
        return 0;
    }
}
