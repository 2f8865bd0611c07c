/*
 * Wraps a Map for an Android Parcel. The static write lays out name, description, the
 * item-location list, language, id and url in that order, and read consumes them in exactly the
 * same order, so adding or moving a field means changing both methods together. Each ItemLocation
 * goes through ItemLocation$$Parcelable with the same a_2. CREATOR starts a fresh a_2 for a
 * top-level read.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.ItemLocation;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.ItemLocation$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Map$$Parcelable implements Parcelable, c_2<Map> {
  private Map map;

  public Map$$Parcelable(Map map) {
    this.map = map;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    write(map, out, flags, new a_2());
  }

  public static void write(Map object, Parcel parcel, int flags,
      a_2 identityMap) {
    // If c returns anything but -1, only that number goes into the parcel and none of the fields
    // follow it.
    int identity = identityMap.c(object);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityMap.e(object));
    parcel.writeString(object.name);
    parcel.writeString(object.description);
    // The list is written as a count, with -1 for null, then one ItemLocation block per entry;
    // three locations give 3 followed by three blocks.
    if (object.itemLocations == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(object.itemLocations.size());
      for (ItemLocation itemLocation : object.itemLocations) {
        ItemLocation$$Parcelable.write(itemLocation, parcel, flags, identityMap);
      }
    }
    parcel.writeString(object.language);
    // The id takes a flag int and, only when present, a value int: null writes -1 alone, while 7
    // writes 1 and then 7.
    if (object.id == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel.writeInt(object.id);
    }
    parcel.writeString(object.url);
  }

  public static Map read(Parcel parcel,
      a_2 identityMap) {
    int nextIdentity = parcel.readInt();
    if (identityMap.a(nextIdentity)) {
      if (identityMap.d(nextIdentity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Map) identityMap.b(nextIdentity);
    }
    Map map;
    int identity = identityMap.g();
    map = new Map();
    // The empty Map is passed to f with the number from g before any field is read, and again with
    // nextIdentity after url is read.
    identityMap.f(identity, map);
    map.name = parcel.readString();
    map.description = parcel.readString();
    List<ItemLocation> itemLocations;
    int itemLocations__input_size = parcel.readInt();
    if (itemLocations__input_size < 0) {
      itemLocations = null;
    } else {
      itemLocations = new ArrayList<ItemLocation>(itemLocations__input_size);
      for (int i = 0; i < itemLocations__input_size; i++) {
        itemLocations.add(i, ItemLocation$$Parcelable.read(parcel, identityMap));
      }
    }
    map.itemLocations = itemLocations;
    map.language = parcel.readString();
    // The second readInt runs only when the flag is not negative, which keeps the following url
    // read aligned with what write produced.
    map.id = parcel.readInt() < 0
        ? null : parcel.readInt();
    map.url = parcel.readString();
    identityMap.f(nextIdentity, map);
    return map;
  }

  @Override
  public Map getParcel() {
    return map;
  }

  public static final Parcelable.Creator<Map$$Parcelable> CREATOR
      = new Parcelable.Creator<Map$$Parcelable>() {
    @Override
    public Map$$Parcelable createFromParcel(Parcel parcel) {
      return new Map$$Parcelable(
          read(parcel, new a_2()));
    }

    @Override
    public Map$$Parcelable[] newArray(int size) {
      return new Map$$Parcelable[size];
    }
  };
}
