/*
 * Wraps an Other so it can travel in an Android Parcel, writing and rebuilding its pdfs and vrs
 * lists item by item through Pdf$$Parcelable and Vr$$Parcelable. writeToParcel and CREATOR each
 * start a fresh IdentityMap and pass it down, so every nested object in one pass shares one id
 * table. The write order (own id, pdf count and items, vr count and items) must match the read
 * order exactly.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Other$$Parcelable
    implements Parcelable, ParcelWrapper<Other>
{

  private Other other$$0;

  public final static Parcelable.Creator<Other$$Parcelable> CREATOR = new Creator<Other$$Parcelable>() {


    @Override
    public Other$$Parcelable[] newArray(int size) {
      return new Other$$Parcelable[size];
    }

    @Override
    public Other$$Parcelable createFromParcel(Parcel parcel) {
      return new Other$$Parcelable(Other$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Other$$Parcelable(Other other$$0) {
    this.other$$0 = other$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Other$$Parcelable.write(other$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Other other$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // -1 means this Other has no id yet in this pass; any other value is written alone, and the
    // reader resolves it through hasId and getObject.
    int identityHash$$0 = identity$$0.getId(other$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(other$$1);
    parcel$$1.writeInt(identityHash$$0);
    // a count of -1 marks a null list
    if (other$$1.pdfs == null) {
      parcel$$1.writeInt(-1);
    } else {
      // An empty list writes 0 and reads back as an empty list, not null, so hasPdfs stays true
      // after the round trip.
      parcel$$1.writeInt(other$$1.pdfs.size());
      for (Pdf pdf$$0: other$$1.pdfs) {
        Pdf$$Parcelable.write(pdf$$0, parcel$$1, flags$$0, identity$$0);
      }
    }
    if (other$$1.vrs == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(other$$1.vrs.size());
      for (Vr vr$$0: other$$1.vrs) {
        Vr$$Parcelable.write(vr$$0, parcel$$1, flags$$0, identity$$0);
      }
    }
  }

  public static Other read(Parcel parcel$$3, IdentityMap identity$$1) {
    Other other$$7;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      // The map reporting this id as still in progress means the object's own fields are still
      // being read, so the code throws.
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Other) identity$$1.getObject(identityHash$$1);
    }
    int identityHash$$2 = identity$$1.reserveId();
    other$$7 = new Other();
    identity$$1.put(identityHash$$2, other$$7);
    {
      ArrayList<Pdf> list$$0;
      int count$$0 = parcel$$3.readInt();
      // Any negative count, not only -1, gives a null list; 0 gives an empty ArrayList.
      if (count$$0 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new ArrayList<Pdf>(count$$0);
        for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
          Pdf pdf$$1;
          pdf$$1 = Pdf$$Parcelable.read(parcel$$3, identity$$1);
          list$$0.add(pdf$$1);
        }
      }
      other$$7.pdfs = list$$0;
    }
    {
      ArrayList<Vr> list$$1;
      int count$$1 = parcel$$3.readInt();
      if (count$$1 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new ArrayList<Vr>(count$$1);
        for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
          Vr vr$$1;
          vr$$1 = Vr$$Parcelable.read(parcel$$3, identity$$1);
          list$$1.add(vr$$1);
        }
      }
      other$$7.vrs = list$$1;
    }
    // The object is stored under the id written by write only after both lists are filled.
    identity$$1.put(identityHash$$1, other$$7);
    return other$$7;
  }

  @Override
  public Other getParcel() {
    return other$$0;
  }

}
