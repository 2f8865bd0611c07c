/*
 * Wraps a Pdf for an Android Parcel, writing its id and then description, language and url as
 * three strings, and reading them back in that same order. Other$$Parcelable also calls write and
 * read for each pdfs entry, passing its own shared IdentityMap.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Pdf$$Parcelable
    implements Parcelable, ParcelWrapper<Pdf>
{

  private Pdf pdf$$0;

  public final static Parcelable.Creator<Pdf$$Parcelable> CREATOR = new Creator<Pdf$$Parcelable>() {


    @Override
    public Pdf$$Parcelable[] newArray(int size) {
      return new Pdf$$Parcelable[size];
    }

    @Override
    public Pdf$$Parcelable createFromParcel(Parcel parcel) {
      return new Pdf$$Parcelable(Pdf$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Pdf$$Parcelable(Pdf pdf$$0) {
    this.pdf$$0 = pdf$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Pdf$$Parcelable.write(pdf$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Pdf pdf$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // An id other than -1 means this Pdf was already written in the same pass, so only the id goes
    // out and none of its strings.
    int identityHash$$0 = identity$$0.getId(pdf$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(pdf$$1);
    parcel$$1.writeInt(identityHash$$0);
    // Fields are written directly, not through the getters, so a null string stays null in the
    // parcel rather than becoming "".
    parcel$$1.writeString(pdf$$1.description);
    parcel$$1.writeString(pdf$$1.language);
    parcel$$1.writeString(pdf$$1.url);
  }

  public static Pdf read(Parcel parcel$$3, IdentityMap identity$$1) {
    Pdf pdf$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Pdf) identity$$1.getObject(identityHash$$1);
    }
    // The new Pdf is put under a reserved id before its strings are read, and under the parcel's
    // id only once all three are set.
    int identityHash$$2 = identity$$1.reserveId();
    pdf$$4 = new Pdf();
    identity$$1.put(identityHash$$2, pdf$$4);
    pdf$$4.description = parcel$$3.readString();
    pdf$$4.language = parcel$$3.readString();
    pdf$$4.url = parcel$$3.readString();
    identity$$1.put(identityHash$$1, pdf$$4);
    return pdf$$4;
  }

  @Override
  public Pdf getParcel() {
    return pdf$$0;
  }

}
