/*
 * Parcels an Ar by writing a leading int from an a_2 and then its two strings, path before
 * version. writeToParcel and CREATOR.createFromParcel each create a new a_2 for the static write
 * or read. read rebuilds a new Ar, passes it to f under a key from g, reads the two strings in the
 * order write put them, and passes it to f again under the leading int.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Ar$$Parcelable implements Parcelable, c_2<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar> {
  /**
   * The wrapped Ar. It is serialized by writeToParcel and returned by getParcel.
   */
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar ar$$0;

  public Ar$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar ar$$2) {
    ar$$0 = ar$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(ar$$0, parcel, flags, new a_2());
  }

  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar ar$$1, Parcel parcel, int flags, a_2 identityMap) {
    // Anything but -1 from c makes the written record just this int, and neither string follows
    // it.
    int identity = identityMap.c(ar$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.e(ar$$1));
      // Fields are read directly, so a null path or version goes into the parcel as null, not as
      // the "" that Ar's getters would give. Parcel.writeString accepts null.
      parcel.writeString(ar$$1.arPath);
      parcel.writeString(ar$$1.arVersion);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Ar getParcel() {
    return ar$$0;
  }

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable> CREATOR = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable createFromParcel(Parcel parcel) {
      // Creates a new a_2 for this top-level read, paired with the one writeToParcel makes.
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable[] newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable[size];
    }
  };

  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar read(Parcel parcel, a_2 identityMap) {
    int identity = parcel.readInt();
    // A true result from a means no strings follow. The method then throws d_2 if d is true, or
    // returns b's object cast to Ar.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar) identityMap.b(identity);
    } else {
      int key = identityMap.g();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar ar$$3;
      ar$$3 = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar();
      identityMap.f(key, ar$$3);
      // The path string is read first and the version second, matching write. Swapping either side
      // alone would exchange the two values.
      ar$$3.arPath = parcel.readString();
      ar$$3.arVersion = parcel.readString();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar ar$$2 = ar$$3;
      // The populated Ar is passed to f under the leading int read from the parcel.
      identityMap.f(identity, ar$$2);
      return ar$$2;
    }
  }
}
