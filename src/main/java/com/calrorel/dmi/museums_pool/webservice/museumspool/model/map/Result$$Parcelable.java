/*
 * Wraps a map Result for an Android Parcel, writing its maps list as a count and then one
 * Map$$Parcelable block per entry. Each of those blocks in turn carries that map's item locations.
 * A single a_2 is threaded through the whole tree for one write or one read. CREATOR supplies a
 * fresh one when a Result is rebuilt from a parcel.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Result$$Parcelable implements Parcelable, c_2<Result> {
  private Result result;

  public Result$$Parcelable(Result result) {
    this.result = result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    write(result, out, flags, new a_2());
  }

  public static void write(Result object, Parcel parcel, int flags,
      a_2 identityMap) {
    int identity = identityMap.c(object);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.e(object));
    // Null is written as -1 and an empty list as 0, so the two are restored differently; two maps
    // give 2 followed by two Map blocks.
    if (object.maps == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(object.maps.size());
      for (Map map : object.maps) {
        Map$$Parcelable.write(map, parcel, flags, identityMap);
      }
    }
  }

  public static Result read(Parcel parcel,
      a_2 identityMap) {
    int nextIdentity = parcel.readInt();
    // When a returns true for the number, the stored object from b is returned at once, unless d
    // also returns true, in which case d_2 stops the read.
    if (identityMap.a(nextIdentity)) {
      if (identityMap.d(nextIdentity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Result) identityMap.b(nextIdentity);
    }
    Result result;
    int identity = identityMap.g();
    result = new Result();
    identityMap.f(identity, result);
    List<Map> maps;
    int maps__input_size = parcel.readInt();
    // A negative count yields null; otherwise the list is presized to the count and filled with
    // Map blocks in parcel order, sharing the same a_2.
    if (maps__input_size < 0) {
      maps = null;
    } else {
      maps = new ArrayList<Map>(maps__input_size);
      for (int i = 0; i < maps__input_size; i++) {
        maps.add(i, Map$$Parcelable.read(parcel, identityMap));
      }
    }
    result.maps = maps;
    identityMap.f(nextIdentity, result);
    return result;
  }

  @Override
  public Result getParcel() {
    return result;
  }

  public static final Parcelable.Creator<Result$$Parcelable> CREATOR
      = new Parcelable.Creator<Result$$Parcelable>() {
    @Override
    public Result$$Parcelable createFromParcel(Parcel parcel) {
      return new Result$$Parcelable(
          read(parcel, new a_2()));
    }

    @Override
    public Result$$Parcelable[] newArray(int size) {
      return new Result$$Parcelable[size];
    }
  };
}
