/*
 * Wraps a language Result for an Android Parcel, writing its languages list as a count followed by
 * one Language$$Parcelable block per entry. The same a_2 given to write or read is passed down to
 * every Language, so the Result and its elements share one numbering within a single parcel.
 * CREATOR creates that a_2 for a top-level read.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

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
    // A null list is written as a count of -1 and an empty list as 0, so read can tell them apart;
    // two languages give 2 followed by two Language blocks.
    if (object.languages == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(object.languages.size());
      for (Language language : object.languages) {
        Language$$Parcelable.write(language, parcel, flags, identityMap);
      }
    }
  }

  public static Result read(Parcel parcel,
      a_2 identityMap) {
    int nextIdentity = parcel.readInt();
    // For a number on which a returns true, the object from b is returned without reading any
    // fields, unless d also returns true, in which case d_2 ends the read.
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
    List<Language> languages;
    int languages__input_size = parcel.readInt();
    // A negative count restores null rather than an empty list; otherwise exactly that many
    // Language blocks are read in order, all with the same a_2.
    if (languages__input_size < 0) {
      languages = null;
    } else {
      languages = new ArrayList<Language>(languages__input_size);
      for (int i = 0; i < languages__input_size; i++) {
        languages.add(i, Language$$Parcelable.read(parcel, identityMap));
      }
    }
    result.languages = languages;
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
