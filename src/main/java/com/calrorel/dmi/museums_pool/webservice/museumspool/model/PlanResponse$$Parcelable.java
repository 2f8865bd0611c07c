/*
 * Moves a PlanResponse through an Android Parcel by wrapping it and writing or reading its fields
 * in one fixed order. writeToParcel and CREATOR.createFromParcel each create a new a_2 and pass it
 * to the static write or read. The nested Result is handled by Result$$Parcelable, which gets that
 * same a_2, so one top-level pass shares one a_2. Each record starts with an int from the a_2.
 * When the fields follow, they come in the order result, statusDescription, then a marker int and
 * the status value.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class PlanResponse$$Parcelable implements Parcelable, c_2<com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse> {
  /**
   * Set once by the constructor. getParcel returns this same reference, and writeToParcel
   * serializes it.
   */
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse planResponse$$0;

  public PlanResponse$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse planResponse$$2) {
    planResponse$$0 = planResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new a_2 is made on every call, so its state lasts for this one top-level write only.
    write(planResponse$$0, parcel, flags, new a_2());
  }

  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse planResponse$$1, Parcel parcel, int flags, a_2 identityMap) {
    // When c gives anything other than -1, that int alone is written and none of this object's
    // fields follow it.
    int identity = identityMap.c(planResponse$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.e(planResponse$$1));
      // Result goes first, then the description, then status, because read consumes them in this
      // exact order. Any reorder here must be mirrored in read.
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Result$$Parcelable.write(planResponse$$1.result, parcel, flags, identityMap);
      parcel.writeString(planResponse$$1.statusDescription);
      // A null status becomes the single int -1. A value such as 200 becomes the two ints 1 and
      // 200. Unboxing in writeInt happens only on the non-null branch.
      if (planResponse$$1.status == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(planResponse$$1.status);
      }
    }
  }

  @Override
  public int describeContents() {
    // Zero reports no special contents, such as file descriptors, in the Parcelable contract.
    return 0;
  }

  @Override
  public PlanResponse getParcel() {
    return planResponse$$0;
  }

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable> CREATOR = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel begins with its own new a_2, matching the new one that writeToParcel uses.
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable[] newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse$$Parcelable[size];
    }
  };

  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse read(Parcel parcel, a_2 identityMap) {
    int identity = parcel.readInt();
    // When a is true for the leading int, no fields are read for this object. The method either
    // throws d_2, when d is also true, or returns what b gives, cast to PlanResponse.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse) identityMap.b(identity);
    } else {
      int key = identityMap.g();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse planResponse$$3;
      planResponse$$3 = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse();
      // The empty object is passed to f under the key from g before any field is read, including
      // the nested Result read that shares this a_2.
      identityMap.f(key, planResponse$$3);
      planResponse$$3.result = com.calrorel.dmi.museums_pool.webservice.museumspool.model.plan.Result$$Parcelable.read(parcel, identityMap);
      planResponse$$3.statusDescription = parcel.readString();
      // Any negative marker yields null without reading a second int. Otherwise the next int is
      // the value, which matches the 1-then-value pair that write emits.
      planResponse$$3.status = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.PlanResponse planResponse$$2 = planResponse$$3;
      // Once every field is set, the finished object goes to f again, this time under the int read
      // from the parcel.
      identityMap.f(identity, planResponse$$2);
      return planResponse$$2;
    }
  }
}
