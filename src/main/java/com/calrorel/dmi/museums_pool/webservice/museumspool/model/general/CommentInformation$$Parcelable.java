/*
 * Copies a CommentInformation into and out of an Android Parcel, wrapped so it can go wherever a
 * Parcelable is accepted. writeToParcel and CREATOR each start a fresh ParcelIdentityMap and hand
 * it to the static write or read. Both walk the same fixed sequence: an identity key, then the
 * comment list, then the two nullable counters. Comments are handed one by one to
 * Comment$$Parcelable with the same map, so an object met twice in one pass is sent once and
 * rebuilt as one shared instance.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import m.a.ParcelIdentityMap;
import m.a.ParcelWrapper;
import m.a.ParcelRecursionException;

public class CommentInformation$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice
    .museumspool.model.general.CommentInformation> {

  /**
   * Rebuilds the wrapper by reading the model with a new identity map, so references are resolved
   * only within the one parcel being read.
   */
  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice
      .museumspool.model.general.CommentInformation$$Parcelable> CREATOR
      = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice
      .museumspool.model.general.CommentInformation$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
        .CommentInformation$$Parcelable createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .CommentInformation$$Parcelable(
          com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.CommentInformation$$Parcelable
              .read(parcel, new ParcelIdentityMap()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
        .CommentInformation$$Parcelable[] newArray(int size) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .CommentInformation$$Parcelable[size];
    }
  };
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .CommentInformation commentInformation$$0;

  public CommentInformation$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool
      .model.general.CommentInformation commentInformation$$2) {
    commentInformation$$0 = commentInformation$$2;
  }

  /**
   * Consumes exactly what write produces. The first int is the identity key. If the map already
   * holds it, the earlier instance is returned and nothing more is read. If that key is still
   * reserved, the object belongs to a loop that cannot be rebuilt and ParcelRecursionException is
   * thrown.
   */
  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .CommentInformation read(Parcel parcel, ParcelIdentityMap identityMap) {
    int int0 = parcel.readInt();
    if (identityMap.containsKey(int0)) {
      if (identityMap.isReserved(int0)) {
        throw new ParcelRecursionException("An instance loop was detected whild "
            + "building Parcelable and deseralization cannot continue.  This error is most likely "
            + "due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .CommentInformation) identityMap.get(int0);
    } else {
      // Binds the empty instance to a freshly reserved key before any nested Comment is read. The
      // stream key int0 is bound only after every field is filled.
      int int1 = identityMap.reserve();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .CommentInformation commentInformation;
      commentInformation = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .CommentInformation();
      identityMap.put(int1, commentInformation);
      int int2 = parcel.readInt();
      ArrayList<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Comment> list;
      // A negative count stands for a null list, so null and empty stay distinct: -1 reads back as
      // null, 0 as an empty ArrayList.
      if (int2 < 0) {
        list = null;
      } else {
        list = new ArrayList<>(int2);
        for (int int3 = 0; int3 < int2; int3++) {
          list.add(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
              .Comment$$Parcelable.read(parcel, identityMap));
        }
      }
      commentInformation.comments = list;
      // Each Integer is preceded by a marker int. A negative marker means null and no value
      // follows; otherwise the next int is the value.
      int int4 = parcel.readInt();
      java.lang.Integer int5 = int4 < 0 ? null : parcel.readInt();
      commentInformation.isCommentable = int5;
      int int6 = parcel.readInt();
      java.lang.Integer int7 = int6 < 0 ? null : parcel.readInt();
      commentInformation.count = int7;
      identityMap.put(int0, commentInformation);
      return commentInformation;
    }
  }

  /**
   * Mirrors read field for field, so changing the order in one method without the other shifts
   * every later value. Example: comments null, isCommentable 1 and count 5 write key, -1, 1, 1, 1,
   * 5. Writing the same object again with the same map writes only its key.
   */
  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
      .CommentInformation commentInformation, Parcel parcel, int int0,
      ParcelIdentityMap identityMap) {
    int int1 = identityMap.getKey(commentInformation);
    if (int1 != -1) {
      parcel.writeInt(int1);
    } else {
      parcel.writeInt(identityMap.put(commentInformation));
      List<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
          .Comment> list0 = commentInformation.comments;
      if (list0 == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(list0.size());
        for (com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
            .Comment comment : list0) {
          // Passes the same identity map and flags down, so a Comment that appears more than once
          // in this write is sent only once.
          com.calrorel.dmi.museums_pool.webservice.museumspool.model.general
              .Comment$$Parcelable.write(comment, parcel, int0, identityMap);
        }
      }
      if (commentInformation.isCommentable == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(commentInformation.isCommentable);
      }
      if (commentInformation.count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(commentInformation.count);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.CommentInformation
      getParcel() {
    return commentInformation$$0;
  }

  /**
   * A new map per call means identity is tracked only inside this one write; flags are forwarded
   * unchanged to the nested writes.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(commentInformation$$0, parcel, flags, new ParcelIdentityMap());
  }

}
