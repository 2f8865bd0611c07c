/*
 * Wraps a Reference for an Android Parcel, writing its id followed by ownerMuseumCode and
 * holderMuseumCode as strings and reading them back in that order. writeToParcel and CREATOR each
 * start a new IdentityMap, so ids only mean something within one write or read pass.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Reference$$Parcelable
    implements Parcelable, ParcelWrapper<Reference>
{

  private Reference reference$$0;

  public final static Parcelable.Creator<Reference$$Parcelable> CREATOR = new Creator<Reference$$Parcelable>() {


    @Override
    public Reference$$Parcelable[] newArray(int size) {
      return new Reference$$Parcelable[size];
    }

    @Override
    public Reference$$Parcelable createFromParcel(Parcel parcel) {
      return new Reference$$Parcelable(Reference$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Reference$$Parcelable(Reference reference$$0) {
    this.reference$$0 = reference$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Reference$$Parcelable.write(reference$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Reference reference$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // If this Reference already has an id in the map, only that id is written, and the reader
    // returns the object it built for that id.
    int identityHash$$0 = identity$$0.getId(reference$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(reference$$1);
    parcel$$1.writeInt(identityHash$$0);
    // Owner code goes before holder code; swapping these lines without swapping the reads would
    // exchange the two values on the other side.
    parcel$$1.writeString(reference$$1.ownerMuseumCode);
    parcel$$1.writeString(reference$$1.holderMuseumCode);
  }

  public static Reference read(Parcel parcel$$3, IdentityMap identity$$1) {
    Reference reference$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      // Thrown when the map reports this id as still in progress, that is, an object whose read
      // has not finished.
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Reference) identity$$1.getObject(identityHash$$1);
    }
    int identityHash$$2 = identity$$1.reserveId();
    reference$$4 = new Reference();
    identity$$1.put(identityHash$$2, reference$$4);
    reference$$4.ownerMuseumCode = parcel$$3.readString();
    reference$$4.holderMuseumCode = parcel$$3.readString();
    identity$$1.put(identityHash$$1, reference$$4);
    return reference$$4;
  }

  @Override
  public Reference getParcel() {
    return reference$$0;
  }

}
