/*
 * Wraps a Vr for an Android Parcel, writing its id and then its url as a string, and reading them
 * back in that order. Other$$Parcelable calls write and read for each vrs entry with its own
 * IdentityMap, so a Vr repeated in that list goes out in full once and as its id after that.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Vr$$Parcelable
    implements Parcelable, ParcelWrapper<Vr>
{

  private Vr vr$$0;

  public final static Parcelable.Creator<Vr$$Parcelable> CREATOR = new Creator<Vr$$Parcelable>() {


    @Override
    public Vr$$Parcelable[] newArray(int size) {
      return new Vr$$Parcelable[size];
    }

    @Override
    public Vr$$Parcelable createFromParcel(Parcel parcel) {
      return new Vr$$Parcelable(Vr$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Vr$$Parcelable(Vr vr$$0) {
    this.vr$$0 = vr$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Vr$$Parcelable.write(vr$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Vr vr$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // -1 means the map has no id for this Vr yet; any other value is written alone.
    int identityHash$$0 = identity$$0.getId(vr$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(vr$$1);
    parcel$$1.writeInt(identityHash$$0);
    parcel$$1.writeString(vr$$1.url);
  }

  public static Vr read(Parcel parcel$$3, IdentityMap identity$$1) {
    Vr vr$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Vr) identity$$1.getObject(identityHash$$1);
    }
    // The Vr is registered under a reserved id before url is read and under the parcel's id
    // afterwards, so a later id-only entry resolves to this instance.
    int identityHash$$2 = identity$$1.reserveId();
    vr$$4 = new Vr();
    identity$$1.put(identityHash$$2, vr$$4);
    vr$$4.url = parcel$$3.readString();
    identity$$1.put(identityHash$$1, vr$$4);
    return vr$$4;
  }

  @Override
  public Vr getParcel() {
    return vr$$0;
  }

}
