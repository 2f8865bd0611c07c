/*
 * Parcels a Comment. write emits a leading int from an a_2, then the visitor name, dislike score,
 * like score, description, id, avatar, visitor id and timestamp, in that order. Each of the four
 * Integer fields is preceded by a marker int so null survives the trip. read rebuilds the object
 * by consuming exactly that sequence. writeToParcel and CREATOR.createFromParcel each create a new
 * a_2 for one top-level write or read.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Comment$$Parcelable implements Parcelable, c_2<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment> {
  /**
   * The Comment held by this wrapper, returned by getParcel.
   */
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment comment$$0;

  public Comment$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment comment$$2) {
    comment$$0 = comment$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(comment$$0, parcel, flags, new a_2());
  }

  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment comment$$1, Parcel parcel, int flags, a_2 identityMap) {
    // When c's result is not -1, the record is this single int and none of the eight fields are
    // written.
    int identity = identityMap.c(comment$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.e(comment$$1));
      // Strings are written straight from the fields, so a null name, description, avatar or
      // timestamp stays null in the parcel.
      parcel.writeString(comment$$1.visitorName);
      // Each nullable Integer writes -1 for null, or 1 and then the value. For example,
      // dislikeScore 3 gives 1, 3, and a null likeScore gives just -1.
      if (comment$$1.dislikeScore == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(comment$$1.dislikeScore);
      }
      if (comment$$1.likeScore == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(comment$$1.likeScore);
      }
      parcel.writeString(comment$$1.description);
      if (comment$$1.id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(comment$$1.id);
      }
      parcel.writeString(comment$$1.avatar);
      if (comment$$1.visitorId == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(comment$$1.visitorId);
      }
      // The timestamp string closes the record, matching its last position in read.
      parcel.writeString(comment$$1.timestamp);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Comment getParcel() {
    // Returns the stored reference itself.
    return comment$$0;
  }

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable> CREATOR = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable createFromParcel(Parcel parcel) {
      // A new a_2 per top-level read.
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable[] newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment$$Parcelable[size];
    }
  };

  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment read(Parcel parcel, a_2 identityMap) {
    int identity = parcel.readInt();
    // A true result from a ends the read for this object. The method throws d_2 if d is also true,
    // or returns b's object cast to Comment.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment) identityMap.b(identity);
    } else {
      int key = identityMap.g();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment comment$$3;
      comment$$3 = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment();
      // The empty Comment is passed to f under the key from g before its fields are populated.
      identityMap.f(key, comment$$3);
      comment$$3.visitorName = parcel.readString();
      // Dislike is read before like, matching write. Swapping these lines alone would exchange the
      // two scores without any error.
      comment$$3.dislikeScore = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      comment$$3.likeScore = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      comment$$3.description = parcel.readString();
      // The marker is tested with < 0, so any negative marker means null. The value int is
      // consumed only after a non-negative marker.
      comment$$3.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      comment$$3.avatar = parcel.readString();
      comment$$3.visitorId = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      comment$$3.timestamp = parcel.readString();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Comment comment$$2 = comment$$3;
      // The completed Comment is passed to f under the leading int read from the parcel.
      identityMap.f(identity, comment$$2);
      return comment$$2;
    }
  }
}
