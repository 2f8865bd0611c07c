/*
 * Moves a Config through an Android Parcel. The static write emits an identity key followed by
 * serverPath, type, ssid and status in that order, and the static read consumes them in the same
 * order into a new Config. Strings go through writeString and readString, which carry null
 * themselves, while each Integer gets a marker int: -1 for null, or 1 followed by the value. The
 * ParcelIdentityMap threaded through both lets a Config already seen in the same pass be written
 * and read back as just its key.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.ParcelIdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelRecursionException;

public class Config$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice.museumspool
    .model.general.Config> {

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool
      .model.general.Config$$Parcelable> CREATOR
      = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Config$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config$$Parcelable
    createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Config$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Config$$Parcelable.read(parcel, new ParcelIdentityMap()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config$$Parcelable[]
    newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Config$$Parcelable[size];
    }
  };
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config config$$0;

  public Config$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Config config$$2) {
    config$$0 = config$$2;
  }

  /**
   * If the leading key is already known, the stored Config is returned at once. A key that is
   * still reserved means a loop, and ParcelRecursionException is thrown.
   */
  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config read(
      Parcel parcel, ParcelIdentityMap identityMap) {
    int int0 = parcel.readInt();
    if (identityMap.containsKey(int0)) {
      if (identityMap.isReserved(int0)) {
        throw new ParcelRecursionException("An instance loop was detected whild "
            + "building Parcelable and deseralization cannot continue.  This error is most likely "
            + "due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config) identityMap
          .get(int0);
    } else {
      // The new instance is bound to a reserved key before its fields are read, then to the stream
      // key int0 once all four are filled.
      int int1 = identityMap.reserve();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config config;
      config = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config();
      identityMap.put(int1, config);
      // The order here must match write exactly, since the parcel carries no field names, only
      // values in sequence.
      config.serverPath = parcel.readString();
      int int2 = parcel.readInt();
      java.lang.Integer int3 = int2 < 0 ? null : parcel.readInt();
      config.type = int3;
      config.ssid = parcel.readString();
      int int4 = parcel.readInt();
      java.lang.Integer int5 = int4 < 0 ? null : parcel.readInt();
      config.status = int5;
      identityMap.put(int0, config);
      return config;
    }
  }

  /**
   * Example: serverPath "a", type null, ssid null and status 2 write the key, "a", -1, a null
   * string, 1, 2.
   */
  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Config config, Parcel parcel, int int0, ParcelIdentityMap identityMap) {
    int int1 = identityMap.getKey(config);
    if (int1 != -1) {
      parcel.writeInt(int1);
    } else {
      parcel.writeInt(identityMap.put(config));
      parcel.writeString(config.serverPath);
      if (config.type == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(config.type);
      }
      parcel.writeString(config.ssid);
      if (config.status == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(config.status);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config getParcel() {
    return config$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh map per call, so repeated Configs are collapsed only within this single write.
    write(config$$0, parcel, flags, new ParcelIdentityMap());
  }

}
