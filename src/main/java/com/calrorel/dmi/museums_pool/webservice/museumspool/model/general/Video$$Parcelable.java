/*
 * Wraps a Video for an Android Parcel. The write order is id, videoUrl, snapshotUrl, width,
 * description, language, height; the two boxed sizes each take a marker int (-1 for null, or 1
 * followed by the value), while strings are written directly. read walks the same sequence, so
 * adding or moving a field needs the same change in both methods.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class Video$$Parcelable
    implements Parcelable, ParcelWrapper<Video>
{

  private Video video$$0;

  public final static Parcelable.Creator<Video$$Parcelable> CREATOR = new Creator<Video$$Parcelable>() {


    @Override
    public Video$$Parcelable[] newArray(int size) {
      return new Video$$Parcelable[size];
    }

    @Override
    public Video$$Parcelable createFromParcel(Parcel parcel) {
      return new Video$$Parcelable(Video$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public Video$$Parcelable(Video video$$0) {
    this.video$$0 = video$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Video$$Parcelable.write(video$$0, parcel, flags, new IdentityMap());
  }

  public static void write(Video video$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // An id other than -1 means this Video was already written in the pass, so the id alone stands
    // for it.
    int identityHash$$0 = identity$$0.getId(video$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(video$$1);
    parcel$$1.writeInt(identityHash$$0);
    parcel$$1.writeString(video$$1.videoUrl);
    parcel$$1.writeString(video$$1.snapshotUrl);
    // Example: width 640 with height null writes 1, 640 in width's slot and just -1 in height's;
    // read gives back 640 and null.
    if (video$$1.width == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeInt(video$$1.width);
    }
    parcel$$1.writeString(video$$1.description);
    parcel$$1.writeString(video$$1.language);
    if (video$$1.height == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeInt(video$$1.height);
    }
  }

  public static Video read(Parcel parcel$$3, IdentityMap identity$$1) {
    Video video$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Video) identity$$1.getObject(identityHash$$1);
    }
    int identityHash$$2 = identity$$1.reserveId();
    video$$4 = new Video();
    identity$$1.put(identityHash$$2, video$$4);
    video$$4.videoUrl = parcel$$3.readString();
    video$$4.snapshotUrl = parcel$$3.readString();
    // The marker is read first; when it is negative the value int is not read, matching write,
    // which skips it for null.
    video$$4.width = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
    video$$4.description = parcel$$3.readString();
    video$$4.language = parcel$$3.readString();
    video$$4.height = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
    // Stored under the parcel's id only after every field is set.
    identity$$1.put(identityHash$$1, video$$4);
    return video$$4;
  }

  @Override
  public Video getParcel() {
    return video$$0;
  }

}
