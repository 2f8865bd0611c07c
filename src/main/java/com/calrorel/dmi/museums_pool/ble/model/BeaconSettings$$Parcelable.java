/*
 * Moves a BeaconSettings through a Parcel. write first emits an int taken from the
 * identityCollection. When c returns -1, it follows with the four boxed fields, each as a flag int
 * (-1 for null, 1 for present) and then the value if present. read consumes the same layout in the
 * same field order, so write and read must change together.
 */
package com.calrorel.dmi.museums_pool.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class BeaconSettings$$Parcelable implements Parcelable, c_2<BeaconSettings> {
  private BeaconSettings beaconSettings$$0;

  public BeaconSettings$$Parcelable(BeaconSettings beaconSettings$$2) {
    beaconSettings$$0 = beaconSettings$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each writeToParcel call starts from a new a_2, as does each createFromParcel.
    write(beaconSettings$$0, parcel$$0, flags, new a_2());
  }

  public static void write(BeaconSettings beaconSettings$$1, Parcel parcel$$0, int flags, a_2 identityCollection$$0) {
    int identity$$0 = identityCollection$$0.c(beaconSettings$$1);
    // Here only c's int is written, and no field values follow.
    if (identity$$0 != -1) {
      parcel$$0.writeInt(identity$$0);
    } else {
      parcel$$0.writeInt(identityCollection$$0.e(beaconSettings$$1));
      // The field order resultBufferSize, triggerDistance, beaconBufferSize, beaconBufferGuardBand
      // must match read. For example, with only triggerDistance null the layout after the leading
      // int is 1, long, -1, 1, long, 1, long.
      if (beaconSettings$$1.resultBufferSize == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeLong(beaconSettings$$1.resultBufferSize);
      }
      if (beaconSettings$$1.triggerDistance == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeDouble(beaconSettings$$1.triggerDistance);
      }
      if (beaconSettings$$1.beaconBufferSize == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeLong(beaconSettings$$1.beaconBufferSize);
      }
      if (beaconSettings$$1.beaconBufferGuardBand == null) {
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(1);
        parcel$$0.writeLong(beaconSettings$$1.beaconBufferGuardBand);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public BeaconSettings getParcel() {
    return beaconSettings$$0;
  }

  public static final Parcelable.Creator<BeaconSettings$$Parcelable> CREATOR = new Parcelable.Creator<BeaconSettings$$Parcelable>() {
    @Override
    public BeaconSettings$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new BeaconSettings$$Parcelable(read(parcel$$1, new a_2()));
    }

    @Override
    public BeaconSettings$$Parcelable[] newArray(int size) {
      return new BeaconSettings$$Parcelable[size];
    }
  };

  public static BeaconSettings read(Parcel parcel$$1, a_2 identityCollection$$1) {
    int identity$$1 = parcel$$1.readInt();
    // When a returns true, no field is read: if d also returns true, d_2 is thrown; otherwise the
    // result of b is cast and returned.
    if (identityCollection$$1.a(identity$$1)) {
      if (identityCollection$$1.d(identity$$1)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BeaconSettings) identityCollection$$1.b(identity$$1);
    }
    int beaconSettings$$2$$ = identityCollection$$1.g();
    BeaconSettings beaconSettings$$2 = new BeaconSettings();
    // The new instance is registered under g's value before its fields are read, and again under
    // the identity read from the parcel once they are filled.
    identityCollection$$1.f(beaconSettings$$2$$, beaconSettings$$2);
    Long long$$0;
    // Any negative flag means null, matching the -1 the writer emits; a present value follows the
    // flag.
    if (parcel$$1.readInt() < 0) { // transfer-field
      long$$0 = null;
    } else {
      long$$0 = Long.valueOf(parcel$$1.readLong());
    }
    beaconSettings$$2.resultBufferSize = long$$0;
    Double double$$0;
    if (parcel$$1.readInt() < 0) { // transfer-field
      double$$0 = null;
    } else {
      double$$0 = Double.valueOf(parcel$$1.readDouble());
    }
    beaconSettings$$2.triggerDistance = double$$0;
    Long long$$1;
    if (parcel$$1.readInt() < 0) { // transfer-field
      long$$1 = null;
    } else {
      long$$1 = Long.valueOf(parcel$$1.readLong());
    }
    beaconSettings$$2.beaconBufferSize = long$$1;
    Long long$$2;
    if (parcel$$1.readInt() < 0) { // transfer-field
      long$$2 = null;
    } else {
      long$$2 = Long.valueOf(parcel$$1.readLong());
    }
    beaconSettings$$2.beaconBufferGuardBand = long$$2;
    identityCollection$$1.f(identity$$1, beaconSettings$$2);
    return beaconSettings$$2;
  }
}
