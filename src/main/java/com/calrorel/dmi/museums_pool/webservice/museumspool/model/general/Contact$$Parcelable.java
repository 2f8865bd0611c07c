/*
 * Writes a Contact to an Android Parcel and reads it back as an identity key followed by seven
 * strings. Both static methods share the key scheme of ParcelIdentityMap: a Contact already met in
 * the same pass is written as its key alone and read back as that same instance. writeString and
 * readString carry null on their own, so no marker ints are needed. Nulls therefore survive the
 * trip even though Contact's getters show them as empty strings.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.ParcelIdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelRecursionException;

public class Contact$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice.museumspool
    .model.general.Contact> {

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool
      .model.general.Contact$$Parcelable> CREATOR
      = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Contact$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact$$Parcelable
    createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Contact$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Contact$$Parcelable.read(parcel, new ParcelIdentityMap()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact$$Parcelable[]
    newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Contact$$Parcelable[size];
    }
  };
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact contact$$0;

  public Contact$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Contact contact$$2) {
    contact$$0 = contact$$2;
  }

  /**
   * A known leading key returns the earlier instance without reading further. A key that is still
   * reserved signals a loop and throws ParcelRecursionException.
   */
  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact read(
      Parcel parcel, ParcelIdentityMap identityMap) {
    int int0 = parcel.readInt();
    if (identityMap.containsKey(int0)) {
      if (identityMap.isReserved(int0)) {
        throw new ParcelRecursionException("An instance loop was detected whild "
            + "building Parcelable and deseralization cannot continue.  This error is most likely "
            + "due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact) identityMap
          .get(int0);
    } else {
      int int1 = identityMap.reserve();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact contact;
      contact = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact();
      identityMap.put(int1, contact);
      // The parcel order is closeDate, website, operatedTime, address, price, openDate, email,
      // which is not the declaration order. Because every field is a String, swapping two lines
      // here or in write would silently swap values instead of failing.
      contact.closeDate = parcel.readString();
      contact.website = parcel.readString();
      contact.operatedTime = parcel.readString();
      contact.address = parcel.readString();
      contact.price = parcel.readString();
      contact.openDate = parcel.readString();
      contact.email = parcel.readString();
      identityMap.put(int0, contact);
      return contact;
    }
  }

  /**
   * Example: a new Contact with only email set writes its key, then six null strings, then the
   * email. The same Contact written again with the same map writes only its key.
   */
  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .Contact contact, Parcel parcel, int int0, ParcelIdentityMap identityMap) {
    int int1 = identityMap.getKey(contact);
    if (int1 != -1) {
      parcel.writeInt(int1);
    } else {
      parcel.writeInt(identityMap.put(contact));
      parcel.writeString(contact.closeDate);
      parcel.writeString(contact.website);
      parcel.writeString(contact.operatedTime);
      parcel.writeString(contact.address);
      parcel.writeString(contact.price);
      parcel.writeString(contact.openDate);
      parcel.writeString(contact.email);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact getParcel() {
    return contact$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh map per call, so shared Contacts are detected only within this one write.
    write(contact$$0, parcel, flags, new ParcelIdentityMap());
  }

}
