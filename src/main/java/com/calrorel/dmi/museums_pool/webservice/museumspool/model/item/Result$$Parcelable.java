/*
 * Parcels a Result by writing its id, then its single item through Item$$Parcelable, then its
 * items list with a count prefix, and reads them back in that same order. The same IdentityMap
 * goes into every Item write and read. An Item that appears both as item and inside items, or
 * twice in items, is therefore written once and referenced by id afterwards, and comes back as one
 * shared object.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import m.a.IdentityMap;
import m.a.ParcelInstanceLoopException;
import m.a.ParcelWrapper;

public class Result$$Parcelable
    implements Parcelable, ParcelWrapper<Result>
{

  private Result result$$2;
  /**
   * Each rebuild starts from a new IdentityMap, matching the new map that writeToParcel uses.
   */
  public static final Creator<Result$$Parcelable> CREATOR = new Creator<Result$$Parcelable>() {


    @Override
    public Result$$Parcelable createFromParcel(Parcel parcel) {
      return new Result$$Parcelable(read(parcel, new IdentityMap()));
    }

    @Override
    public Result$$Parcelable[] newArray(int size) {
      return new Result$$Parcelable[size];
    }
  };

  public Result$$Parcelable(Result result) {
    result$$2 = result;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(result$$2, parcel, flags, new IdentityMap());
  }

  public static void write(Result result, Parcel parcel, int flags, IdentityMap identityMap) {
    int existingId = identityMap.getId(result);
    // A Result already written in this pass costs only its id.
    if (existingId != -1) {
      parcel.writeInt(existingId);
    } else {
      int id = identityMap.addNew(result);
      parcel.writeInt(id);

      Item$$Parcelable.write(result.item, parcel, flags, identityMap);
      // A count of -1 marks a null list and 0 marks an empty one; the two stay distinct after
      // reading.
      if (result.items == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(result.items.size());
        for (Item item : result.items) {
          Item$$Parcelable.write(item, parcel, flags, identityMap);
        }
      }

    }
  }

  public static Result read(Parcel parcel, IdentityMap identityMap) {
    int existingId = parcel.readInt();
    if (identityMap.contains(existingId)) {
      if (identityMap.isInProgress(existingId)) {
        throw new ParcelInstanceLoopException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue."
                        + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
        );
      } else {
        return (Result) identityMap.get(existingId);
      }
    } else {
      Result result;
      // The empty Result is placed in the map before item and items are read, and stored again
      // under the parcel's id once both are set.
      int placeholderId = identityMap.nextId();
      result = new Result();
      identityMap.put(placeholderId, result);
      result.item = Item$$Parcelable.read(parcel, identityMap);

      // For example, a count of 3 reads three Item entries, each a full record or an id reference;
      // a negative count yields null.
      int items$$3 = parcel.readInt();
      ArrayList<Item> items;
      if (items$$3 < 0) {
        items = null;
      } else {
        items = new ArrayList<>(items$$3);

        int i$$1 = 0;
        for (; i$$1 < items$$3; i$$1++) {
          items.add(Item$$Parcelable.read(parcel, identityMap));
        }

      }
      result.items = items;
      identityMap.put(existingId, result);

      return result;
    }
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public Result getParcel() {
    return result$$2;
  }

}
