/*
 * Wraps a Language so it can be carried in an Android Parcel. writeToParcel and the CREATOR each
 * start a fresh a_2 and pass it to the static write and read. Those two methods produce and
 * consume the same sequence of ints and strings. Other wrappers, such as the language Result one,
 * call write and read directly and pass in their own shared a_2.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.language;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Language$$Parcelable implements Parcelable, c_2<Language> {
  private Language language;

  public Language$$Parcelable(Language language) {
    this.language = language;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    write(language, out, flags, new a_2());
  }

  public static void write(Language object, Parcel parcel, int flags,
      a_2 identityMap) {
    // When c returns anything but -1, only that number is written and every field is skipped, so
    // read must find the same number first.
    int identity = identityMap.c(object);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.e(object));
    parcel.writeString(object.code);
    parcel.writeString(object.name);
    // The id is written as a flag and then the value: null writes just -1, while an id of 5 writes
    // 1 and then 5.
    if (object.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(object.id);
    }
  }

  public static Language read(Parcel parcel,
      a_2 identityMap) {
    int nextIdentity = parcel.readInt();
    if (identityMap.a(nextIdentity)) {
      if (identityMap.d(nextIdentity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Language) identityMap.b(nextIdentity);
    }
    Language language;
    int identity = identityMap.g();
    language = new Language();
    // The new Language is passed to f with the number from g before its fields are read, and again
    // with nextIdentity once they are filled.
    identityMap.f(identity, language);
    language.code = parcel.readString();
    language.name = parcel.readString();
    // The flag is read first, and a second int is read only when the flag is not negative,
    // matching write: -1 yields null, while 1 followed by 5 yields 5.
    language.id = parcel.readInt() < 0
        ? null : parcel.readInt();
    identityMap.f(nextIdentity, language);
    return language;
  }

  @Override
  public Language getParcel() {
    return language;
  }

  public static final Parcelable.Creator<Language$$Parcelable> CREATOR
      = new Parcelable.Creator<Language$$Parcelable>() {
    @Override
    public Language$$Parcelable createFromParcel(Parcel parcel) {
      return new Language$$Parcelable(
          read(parcel, new a_2()));
    }

    @Override
    public Language$$Parcelable[] newArray(int size) {
      return new Language$$Parcelable[size];
    }
  };
}
