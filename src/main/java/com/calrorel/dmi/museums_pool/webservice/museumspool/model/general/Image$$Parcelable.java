/*
 * Carries an Image through an Android Parcel: an identity key, then audioUrl, isMain, imageUrl,
 * name, width, description, language and height, in that order. Strings rely on writeString and
 * readString for null. The Boolean and the two Integers each take a marker int: -1 for null, or 1
 * before the value. One ParcelIdentityMap per top-level write or read means a repeated Image costs
 * only its key and comes back as one shared instance.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.ParcelIdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelRecursionException;

public class Image$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice.museumspool.model
    .general.Image> {

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool
      .model.general.Image$$Parcelable> CREATOR
      = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Image$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image$$Parcelable
    createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Image$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Image$$Parcelable.read(parcel, new ParcelIdentityMap()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image$$Parcelable[]
    newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Image$$Parcelable[size];
    }
  };
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image image$$0;

  public Image$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Image image$$2) {
    image$$0 = image$$2;
  }

  /**
   * A known leading key returns the earlier Image without reading further. A key that is still
   * reserved means a loop and throws ParcelRecursionException.
   */
  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image read(
      Parcel parcel, ParcelIdentityMap identityMap) {
    int int0 = parcel.readInt();
    if (identityMap.containsKey(int0)) {
      if (identityMap.isReserved(int0)) {
        throw new ParcelRecursionException("An instance loop was detected whild "
            + "building Parcelable and deseralization cannot continue.  This error is most likely "
            + "due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image) identityMap
          .get(int0);
    } else {
      // Binds the empty Image to a reserved key before its fields are read; int0 is bound after
      // they are.
      int int1 = identityMap.reserve();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image image;
      image = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image();
      identityMap.put(int1, image);
      image.audioUrl = parcel.readString();
      int int2 = parcel.readInt();
      // A negative marker gives null. Otherwise the stored int is compared with 1, so 1 becomes
      // true and 0 or any other number becomes false.
      java.lang.Boolean bool0 = int2 < 0 ? null : parcel.readInt() == 1;
      image.isMain = bool0;
      image.imageUrl = parcel.readString();
      image.name = parcel.readString();
      int int3 = parcel.readInt();
      java.lang.Integer int4 = int3 < 0 ? null : parcel.readInt();
      image.width = int4;
      image.description = parcel.readString();
      image.language = parcel.readString();
      int int5 = parcel.readInt();
      java.lang.Integer int6 = int5 < 0 ? null : parcel.readInt();
      image.height = int6;
      identityMap.put(int0, image);
      return image;
    }
  }

  /**
   * Must mirror read field for field. Example: isMain true, width 640, height null and all strings
   * null write key, null, 1, 1, null, null, 1, 640, null, null, -1. The boolean becomes 1 or 0
   * after its marker.
   */
  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Image image, Parcel parcel, int int0, ParcelIdentityMap identityMap) {
    int int1 = identityMap.getKey(image);
    if (int1 != -1) {
      parcel.writeInt(int1);
    } else {
      parcel.writeInt(identityMap.put(image));
      parcel.writeString(image.audioUrl);
      if (image.isMain == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(image.isMain ? 1 : 0);
      }
      parcel.writeString(image.imageUrl);
      parcel.writeString(image.name);
      if (image.width == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(image.width);
      }
      parcel.writeString(image.description);
      parcel.writeString(image.language);
      if (image.height == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(image.height);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image getParcel() {
    return image$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh map per call, so Image identity is tracked only inside this one write.
    write(image$$0, parcel, flags, new ParcelIdentityMap());
  }

}
