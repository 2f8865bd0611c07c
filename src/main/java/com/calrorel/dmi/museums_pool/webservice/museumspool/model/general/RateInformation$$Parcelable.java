/*
 * Wraps a RateInformation for an Android Parcel. Because rate and count are boxed and may be null,
 * each is written as a marker int followed by the value only when present: -1 for null, or 1 and
 * then the float or int. read takes the marker first and reads the value only when the marker is
 * not negative, so both methods must keep the same order.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityMap;
import m.a.ParcelWrapper;
import m.a.InstanceLoopException;

public class RateInformation$$Parcelable
    implements Parcelable, ParcelWrapper<RateInformation>
{

  private RateInformation rateInformation$$0;

  public final static Parcelable.Creator<RateInformation$$Parcelable> CREATOR = new Creator<RateInformation$$Parcelable>() {


    @Override
    public RateInformation$$Parcelable[] newArray(int size) {
      return new RateInformation$$Parcelable[size];
    }

    @Override
    public RateInformation$$Parcelable createFromParcel(Parcel parcel) {
      return new RateInformation$$Parcelable(RateInformation$$Parcelable.read(parcel, new IdentityMap()));
    }
  };

  public RateInformation$$Parcelable(RateInformation rateInformation$$0) {
    this.rateInformation$$0 = rateInformation$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    RateInformation$$Parcelable.write(rateInformation$$0, parcel, flags, new IdentityMap());
  }

  public static void write(RateInformation rateInformation$$1, Parcel parcel$$1, int flags$$0, IdentityMap identity$$0)
  {
    // -1 from getId means this object is new in this pass; otherwise only its id is written.
    int identityHash$$0 = identity$$0.getId(rateInformation$$1);
    if (identityHash$$0 != -1) {
      parcel$$1.writeInt(identityHash$$0);
      return;
    }
    identityHash$$0 = identity$$0.add(rateInformation$$1);
    parcel$$1.writeInt(identityHash$$0);
    // Example: rate 4.5f with count null writes the id, 1, 4.5f, -1; the reader then rebuilds rate
    // 4.5f and count null.
    if (rateInformation$$1.rate == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeFloat(rateInformation$$1.rate);
    }
    if (rateInformation$$1.count == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeInt(rateInformation$$1.count);
    }
  }

  public static RateInformation read(Parcel parcel$$3, IdentityMap identity$$1) {
    RateInformation rateInformation$$4;
    int identityHash$$1 = parcel$$3.readInt();
    if (identity$$1.hasId(identityHash$$1)) {
      if (identity$$1.isInProgress(identityHash$$1)) {
        throw new InstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RateInformation) identity$$1.getObject(identityHash$$1);
    }
    int identityHash$$2 = identity$$1.reserveId();
    rateInformation$$4 = new RateInformation();
    identity$$1.put(identityHash$$2, rateInformation$$4);
    // The conditional runs the marker readInt before readFloat, and a negative marker skips the
    // value read entirely, matching write.
    rateInformation$$4.rate = parcel$$3.readInt() < 0 ? null : parcel$$3.readFloat();
    rateInformation$$4.count = parcel$$3.readInt() < 0 ? null : parcel$$3.readInt();
    // Storing under the parcel's id at the end lets later id-only entries return this same
    // instance.
    identity$$1.put(identityHash$$1, rateInformation$$4);
    return rateInformation$$4;
  }

  @Override
  public RateInformation getParcel() {
    return rateInformation$$0;
  }

}
