/*
 * Serializes a BasicInformation into an Android Parcel and rebuilds it. write emits a leading int
 * from an a_2, then the fields in the order code, displayName, latitude, description, language,
 * mapName, radius and longitude. This differs from the model's declaration order, and read must
 * mirror it exactly. The three boxed numbers each carry a marker int so null survives the trip.
 * writeToParcel and CREATOR.createFromParcel each start a new a_2 for the static write or read.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class BasicInformation$$Parcelable implements Parcelable, c_2<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation> {
  /**
   * Set by the constructor. getParcel returns it, and writeToParcel writes it.
   */
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation basicInformation$$0;

  public BasicInformation$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation basicInformation$$2) {
    basicInformation$$0 = basicInformation$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new a_2 per top-level write, so no state carries over between separate parcelings.
    write(basicInformation$$0, parcel, flags, new a_2());
  }

  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation basicInformation$$1, Parcel parcel, int flags, a_2 identityMap) {
    // Unless c returns -1, only this int is written for the object and the field block is skipped.
    int identity = identityMap.c(basicInformation$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.e(basicInformation$$1));
      // Strings go through writeString as they are, so nulls stay null in the parcel instead of
      // becoming the getters' "".
      parcel.writeString(basicInformation$$1.code);
      parcel.writeString(basicInformation$$1.displayName);
      // Nullable Double: -1 alone for null, or 1 followed by the double. For example, a null
      // latitude writes -1, and latitude 45.5 writes 1, then 45.5.
      if (basicInformation$$1.latitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(basicInformation$$1.latitude);
      }
      parcel.writeString(basicInformation$$1.description);
      parcel.writeString(basicInformation$$1.language);
      parcel.writeString(basicInformation$$1.mapName);
      // radius is a Float, so writeFloat is used here. read must pair it with readFloat, not
      // readDouble, to stay aligned.
      if (basicInformation$$1.radius == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeFloat(basicInformation$$1.radius);
      }
      if (basicInformation$$1.longitude == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeDouble(basicInformation$$1.longitude);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public BasicInformation getParcel() {
    return basicInformation$$0;
  }

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable> CREATOR = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel uses its own new a_2.
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable[] newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable[size];
    }
  };

  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation read(Parcel parcel, a_2 identityMap) {
    int identity = parcel.readInt();
    // When a is true, nothing further is read for this object. The method throws d_2 if d is true,
    // and otherwise returns b's object cast to BasicInformation.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation) identityMap.b(identity);
    } else {
      int key = identityMap.g();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation basicInformation$$3;
      basicInformation$$3 = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation();
      // The bare object is passed to f under the key from g before any field is filled.
      identityMap.f(key, basicInformation$$3);
      basicInformation$$3.code = parcel.readString();
      basicInformation$$3.displayName = parcel.readString();
      // Worked trace: for latitude null and radius 2.5, read sees -1 and leaves latitude null
      // without consuming a double. After three strings it sees 1 and reads the float 2.5.
      basicInformation$$3.latitude = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
      basicInformation$$3.description = parcel.readString();
      basicInformation$$3.language = parcel.readString();
      basicInformation$$3.mapName = parcel.readString();
      basicInformation$$3.radius = parcel.readInt() < 0 ? null : Float.valueOf(parcel.readFloat());
      // Longitude is read last, matching its last position in write.
      basicInformation$$3.longitude = parcel.readInt() < 0 ? null : Double.valueOf(parcel.readDouble());
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation basicInformation$$2 = basicInformation$$3;
      // The finished object is passed to f under the leading int from the parcel.
      identityMap.f(identity, basicInformation$$2);
      return basicInformation$$2;
    }
  }
}
