/*
 * Wraps a Tag for an Android Parcel: id, then a marker int and idTag when present, then tagName as
 * a string. read mirrors that order, rebuilding a null idTag from a negative marker.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Tag$$Parcelable
    implements Parcelable, ParcelWrapper<Tag>
{

  private Tag tag$$0;

  public final static Parcelable.Creator<Tag$$Parcelable> CREATOR = new Creator<Tag$$Parcelable>() {


    @Override
    public Tag$$Parcelable[] newArray(int size) {
      return new Tag$$Parcelable[size];
    }

    @Override
    public Tag$$Parcelable createFromParcel(Parcel parcel) {
      return new Tag$$Parcelable(Tag$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Tag$$Parcelable(Tag tag$$0) {
    this.tag$$0 = tag$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Tag$$Parcelable.write(tag$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Tag tag$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    int identityHash$$0 = identity$$0.getId(tag$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(tag$$1);
    parcel$$1.writeInt(identityHash$$0);
    // idTag is boxed, so null is written as -1 alone; a tag with idTag 7 writes 1 then 7, and read
    // restores 7.
    if (tag$$1.idTag == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeInt(tag$$1.idTag);
    }
    // tagName is written from the field, so a null name stays null after the round trip even
    // though getTagName shows it as "".
    parcel$$1.writeString(tag$$1.tagName);
  }

  public static Tag read(Parcel parcel$$3, IdentityMap identity$$1) {
    Tag tag$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Tag) identity$$1.getObject(identityHash$$1);
    }
    // The Tag is put under a reserved id before its fields are read, and under the parcel's id
    // once they are set.
    int identityHash$$2 = identity$$1.reserveId();
    tag$$4 = new Tag();
    identity$$1.put(identityHash$$2, tag$$4);
    tag$$4.idTag = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
    tag$$4.tagName = parcel$$3.readString();
    identity$$1.put(identityHash$$1, tag$$4);
    return tag$$4;
  }

  @Override
  public Tag getParcel() {
    return tag$$0;
  }

}
