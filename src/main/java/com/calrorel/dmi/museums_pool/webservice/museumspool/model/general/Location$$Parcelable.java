/*
 * Sends a Location through an Android Parcel as an identity key followed by distance, latitude and
 * longitude, each a nullable Double. Every Double is preceded by an int marker: -1 for null with
 * no value after it, or 1 followed by writeDouble. Read must therefore consume a marker before
 * deciding whether to call readDouble. A ParcelIdentityMap shared by one write or read pass lets a
 * Location seen twice be sent once and rebuilt as a single instance.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.ParcelIdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelRecursionException;

public class Location$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice.museumspool.model
    .general.Location> {

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool
      .model.general.Location$$Parcelable> CREATOR
      = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Location$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location$$Parcelable
    createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Location$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Location$$Parcelable.read(parcel, new ParcelIdentityMap()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location$$Parcelable[]
    newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Location$$Parcelable[size];
    }
  };
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location location$$0;

  public Location$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Location location$$2) {
    location$$0 = location$$2;
  }

  /**
   * A known leading key returns the earlier Location without reading further. A key that is still
   * reserved means a loop and throws ParcelRecursionException.
   */
  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location read(
      Parcel parcel, ParcelIdentityMap identityMap) {
    int int0 = parcel.readInt();
    if (identityMap.containsKey(int0)) {
      if (identityMap.isReserved(int0)) {
        throw new ParcelRecursionException("An instance loop was detected whild "
            + "building Parcelable and deseralization cannot continue.  This error is most likely "
            + "due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location) identityMap
          .get(int0);
    } else {
      // Binds the empty Location to a reserved key first; the stream key int0 follows once all
      // three values are read.
      int int1 = identityMap.reserve();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location location;
      location = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location();
      identityMap.put(int1, location);
      // Values are read in write's order (distance, latitude, longitude), which differs from the
      // declaration order. Keeping that match is what stops coordinates from swapping.
      int int2 = parcel.readInt();
      java.lang.Double double0 = int2 < 0 ? null : parcel.readDouble();
      location.distance = double0;
      int int3 = parcel.readInt();
      java.lang.Double double1 = int3 < 0 ? null : parcel.readDouble();
      location.latitude = double1;
      int int4 = parcel.readInt();
      java.lang.Double double2 = int4 < 0 ? null : parcel.readDouble();
      location.longitude = double2;
      identityMap.put(int0, location);
      return location;
    }
  }

  /**
   * Example: distance null, latitude 48.85 and longitude 2.35 write key, -1, 1, 48.85, 1, 2.35. A
   * zero coordinate is written as 1 then 0.0, so 0 and null stay apart.
   */
  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Location location, Parcel parcel, int int0, ParcelIdentityMap identityMap) {
    int int1 = identityMap.getKey(location);
    if (int1 != -1) {
      parcel.writeInt(int1);
    } else {
      parcel.writeInt(identityMap.put(location));
      if (location.distance == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(location.distance);
      }
      if (location.latitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(location.latitude);
      }
      if (location.longitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(location.longitude);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location getParcel() {
    return location$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh map per call, so Location identity is tracked only within this one write.
    write(location$$0, parcel, flags, new ParcelIdentityMap());
  }

}
