/*
 * Parcels a ResultWithPage in a fixed order: its id, the single item, numberOfPages,
 * numberOfItems, then the items list, and read consumes exactly that order. Items go through
 * Item$$Parcelable with the shared IdentityMap, so an Item repeated between item and items is
 * written once and restored as one object. A ResultWithPage met again in the same pass is written
 * as its id alone.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import m.a.IdentityMap;
import m.a.ParcelInstanceLoopException;
import m.a.ParcelWrapper;

public class ResultWithPage$$Parcelable
    implements Parcelable, ParcelWrapper<ResultWithPage>
{

  private ResultWithPage resultWithPage$$1;
  public static final Creator<ResultWithPage$$Parcelable> CREATOR = new Creator<ResultWithPage$$Parcelable>() {


    @Override
    public ResultWithPage$$Parcelable createFromParcel(Parcel parcel) {
      return new ResultWithPage$$Parcelable(read(parcel, new IdentityMap()));
    }

    @Override
    public ResultWithPage$$Parcelable[] newArray(int size) {
      return new ResultWithPage$$Parcelable[size];
    }
  };

  public ResultWithPage$$Parcelable(ResultWithPage resultWithPage) {
    resultWithPage$$1 = resultWithPage;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(resultWithPage$$1, parcel, flags, new IdentityMap());
  }

  public static void write(ResultWithPage resultWithPage, Parcel parcel, int flags, IdentityMap identityMap) {
    int existingId = identityMap.getId(resultWithPage);
    if (existingId != -1) {
      parcel.writeInt(existingId);
    } else {
      int id = identityMap.addNew(resultWithPage);
      parcel.writeInt(id);

      Item$$Parcelable.write(resultWithPage.item, parcel, flags, identityMap);
      // A null total is written as the single int -1, and a present one as 1 followed by the
      // value. For example, 5 pages becomes 1, 5, and a real value of -1 becomes 1, -1, so it is
      // not mistaken for null.
      if (resultWithPage.numberOfPages == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(resultWithPage.numberOfPages);
      }
      if (resultWithPage.numberOfItems == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(resultWithPage.numberOfItems);
      }
      // Here the size itself serves as the marker: -1 for null, otherwise the size followed by
      // that many Item records.
      if (resultWithPage.items == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(resultWithPage.items.size());
        for (Item item : resultWithPage.items) {
          Item$$Parcelable.write(item, parcel, flags, identityMap);
        }
      }

    }
  }

  /**
   * Returns the stored object for an id that is already finished, and throws
   * ParcelInstanceLoopException for one still being built.
   */
  public static ResultWithPage read(Parcel parcel, IdentityMap identityMap) {
    int existingId = parcel.readInt();
    if (identityMap.contains(existingId)) {
      if (identityMap.isInProgress(existingId)) {
        throw new ParcelInstanceLoopException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue."
                        + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
        );
      } else {
        return (ResultWithPage) identityMap.get(existingId);
      }
    } else {
      ResultWithPage resultWithPage;
      int placeholderId = identityMap.nextId();
      resultWithPage = new ResultWithPage();
      identityMap.put(placeholderId, resultWithPage);
      resultWithPage.item = Item$$Parcelable.read(parcel, identityMap);
      // each Integer is a presence marker followed by the value
      int numberOfPages$$8 = parcel.readInt();
      Integer numberOfPages;
      // Any negative marker, not just -1, yields null, and no value int is read after it.
      if (numberOfPages$$8 < 0) {
        numberOfPages = null;
      } else {
        numberOfPages = Integer.valueOf(parcel.readInt());
      }
      resultWithPage.numberOfPages = numberOfPages;

      int numberOfItems$$8 = parcel.readInt();
      Integer numberOfItems;
      if (numberOfItems$$8 < 0) {
        numberOfItems = null;
      } else {
        numberOfItems = Integer.valueOf(parcel.readInt());
      }
      resultWithPage.numberOfItems = numberOfItems;

      int items$$3 = parcel.readInt();
      ArrayList<Item> items;
      if (items$$3 < 0) {
        items = null;
      } else {
        // A count of 0 gives an empty list, distinct from the null that a negative count gives.
        items = new ArrayList<>(items$$3);

        int i$$1 = 0;
        for (; i$$1 < items$$3; i$$1++) {
          items.add(Item$$Parcelable.read(parcel, identityMap));
        }

      }
      resultWithPage.items = items;
      // The finished object is stored under the parcel's id, so later references to that id return
      // it.
      identityMap.put(existingId, resultWithPage);

      return resultWithPage;
    }
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public ResultWithPage getParcel() {
    return resultWithPage$$1;
  }

}
