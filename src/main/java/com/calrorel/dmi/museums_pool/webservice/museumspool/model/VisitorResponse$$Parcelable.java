/*
 * Lets a VisitorResponse cross an Android Parcel. It writes a leading int obtained from an a_2,
 * then the SocialResult through SocialResult$$Parcelable, the description string, and a null
 * marker with the status. writeToParcel and createFromParcel each start a new a_2 and thread it
 * through the static write and read, including the nested SocialResult call. read must consume
 * values in the same sequence write produces them, so any field change touches both methods.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class VisitorResponse$$Parcelable implements Parcelable, c_2<com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse> {
  /**
   * The wrapped response. getParcel returns it, and writeToParcel hands it to write.
   */
  private com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse visitorResponse$$0;

  public VisitorResponse$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse visitorResponse$$2) {
    visitorResponse$$0 = visitorResponse$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The a_2 passed down here is the one the nested SocialResult write also receives.
    write(visitorResponse$$0, parcel, flags, new a_2());
  }

  public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse visitorResponse$$1, Parcel parcel, int flags, a_2 identityMap) {
    // A result other than -1 from c means this int is the whole record for the object, and the
    // else branch writes nothing more.
    int identity = identityMap.c(visitorResponse$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.e(visitorResponse$$1));
      // The nested SocialResult is serialized inline, at this point in the stream, using the same
      // a_2 rather than a new one.
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.visitor.SocialResult$$Parcelable.write(visitorResponse$$1.result, parcel, flags, identityMap);
      parcel.writeString(visitorResponse$$1.statusDescription);
      // Marker convention: -1 alone for null, or 1 followed by the int. For example, status 0 is
      // written as 1, 0, and read restores it as Integer 0, not null.
      if (visitorResponse$$1.status == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(visitorResponse$$1.status);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public VisitorResponse getParcel() {
    // Hands back the object the constructor received, without building a new one.
    return visitorResponse$$0;
  }

  public static final Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable> CREATOR = new Parcelable.Creator<com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable>() {
    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable[] newArray(int size) {
      // Standard Parcelable.Creator hook: returns an empty array of the requested length.
      return new com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse$$Parcelable[size];
    }
  };

  public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse read(Parcel parcel, a_2 identityMap) {
    int identity = parcel.readInt();
    // On a true result from a, the method returns early through d and b. It throws d_2 if d holds,
    // and otherwise returns b's object cast to VisitorResponse.
    if (identityMap.a(identity)) {
      if (identityMap.d(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse) identityMap.b(identity);
    } else {
      int key = identityMap.g();
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse visitorResponse$$3;
      visitorResponse$$3 = new com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse();
      // Registration under the key from g comes before the nested SocialResult read, which runs
      // with this same a_2.
      identityMap.f(key, visitorResponse$$3);
      visitorResponse$$3.result = com.calrorel.dmi.museums_pool.webservice.museumspool.model.visitor.SocialResult$$Parcelable.read(parcel, identityMap);
      visitorResponse$$3.statusDescription = parcel.readString();
      // The second readInt runs only when the marker is non-negative. This keeps the stream
      // position in step with the one- or two-int form that write chose.
      visitorResponse$$3.status = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
      com.calrorel.dmi.museums_pool.webservice.museumspool.model.VisitorResponse visitorResponse$$2 = visitorResponse$$3;
      // The completed object is passed to f under the parcel's leading int before being returned.
      identityMap.f(identity, visitorResponse$$2);
      return visitorResponse$$2;
    }
  }
}
