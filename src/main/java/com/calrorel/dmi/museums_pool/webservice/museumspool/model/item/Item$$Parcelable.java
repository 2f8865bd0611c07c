/*
 * Packs an Item and its nested objects into an Android Parcel and rebuilds it, handing each nested
 * object to the matching $$Parcelable helper's static write and read. Both static methods pass one
 * IdentityMap through the whole object graph. write emits an id before each object's fields, and
 * writes an object already in the map as that id alone. read uses the id to return an object it
 * has already rebuilt instead of reading it again. read must consume fields in exactly the order
 * write emits them, because the parcel carries no field names.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.CommentInformation$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Other$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.RateInformation$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Reference$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Video;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Video$$Parcelable;

import java.util.ArrayList;

import m.a.IdentityMap;
import m.a.ParcelInstanceLoopException;
import m.a.ParcelWrapper;

public class Item$$Parcelable
    implements Parcelable, ParcelWrapper<Item>
{

  /**
   * Item held by this wrapper; writeToParcel serializes it and getParcel hands it back.
   */
  private Item item$$5;
  /**
   * Android finds this field by its name to rebuild a wrapper; each createFromParcel call starts
   * from a new IdentityMap, just as writeToParcel does, so ids are only matched within one parcel.
   */
  public static final Creator<Item$$Parcelable> CREATOR = new Creator<Item$$Parcelable>() {


    @Override
    public Item$$Parcelable createFromParcel(Parcel parcel) {
      return new Item$$Parcelable(read(parcel, new IdentityMap()));
    }

    @Override
    public Item$$Parcelable[] newArray(int size) {
      // Only allocates the array; every element starts null.
      return new Item$$Parcelable[size];
    }
  };

  public Item$$Parcelable(Item item) {
    item$$5 = item;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(item$$5, parcel, flags, new IdentityMap());
  }

  /**
   * On first encounter, writes the id and then the fields in this fixed order: reference, ar,
   * basicInformation, images, other, contact, commentInformation, rateInformation, videos,
   * location, config, tags.
   */
  public static void write(Item item, Parcel parcel, int flags, IdentityMap identityMap) {
    int existingId = identityMap.getId(item);
    // A repeat reference costs one int, the id from its first write. For example, the same Item
    // listed twice in a Result's items is written in full once and as a bare id the second time.
    if (existingId != -1) {
      parcel.writeInt(existingId);
    } else {
      // The item is registered before its fields are written, so later getId lookups for it in
      // this pass take the id-only branch above.
      int id = identityMap.addNew(item);
      parcel.writeInt(id);

      Reference$$Parcelable.write(item.reference, parcel, flags, identityMap);
      Ar$$Parcelable.write(item.ar, parcel, flags, identityMap);
      BasicInformation$$Parcelable.write(item.basicInformation, parcel, flags, identityMap);
      // Lists carry a count prefix: -1 for a null list, otherwise the size followed by each
      // element. An empty list writes 0 and reads back as an empty list, not null.
      if (item.images == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(item.images.size());
        for (Image image : item.images) {
          Image$$Parcelable.write(image, parcel, flags, identityMap);
        }
      }

      Other$$Parcelable.write(item.other, parcel, flags, identityMap);
      Contact$$Parcelable.write(item.contact, parcel, flags, identityMap);
      CommentInformation$$Parcelable.write(item.commentInformation, parcel, flags, identityMap);
      RateInformation$$Parcelable.write(item.rateInformation, parcel, flags, identityMap);
      if (item.videos == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(item.videos.size());
        for (Video video : item.videos) {
          Video$$Parcelable.write(video, parcel, flags, identityMap);
        }
      }

      Location$$Parcelable.write(item.location, parcel, flags, identityMap);
      Config$$Parcelable.write(item.config, parcel, flags, identityMap);
      if (item.tags == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(item.tags.size());
        for (Tag tag : item.tags) {
          Tag$$Parcelable.write(tag, parcel, flags, identityMap);
        }
      }

    }
  }

  /**
   * Rebuilds an Item from the id written by write. An id whose Item is already finished returns
   * the stored object, so shared references come back as one shared instance.
   */
  public static Item read(Parcel parcel, IdentityMap identityMap) {
    int existingId = parcel.readInt();
    if (identityMap.contains(existingId)) {
      // An id that is present but still marked in progress means a nested read reached an object
      // whose construction has not finished, so reading stops with ParcelInstanceLoopException.
      if (identityMap.isInProgress(existingId)) {
        throw new ParcelInstanceLoopException(
                "An instance loop was detected whild building Parcelable and deseralization cannot continue."
                        + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
        );
      } else {
        return (Item) identityMap.get(existingId);
      }
    } else {
      Item item;
      // The empty Item goes into the map under the id from nextId before any field is read, and is
      // stored again under the parcel's id once complete.
      int placeholderId = identityMap.nextId();
      item = new Item();
      identityMap.put(placeholderId, item);
      // Fields are read in the same order write emits them; reordering either side shifts every
      // later value onto the wrong field.
      item.reference = Reference$$Parcelable.read(parcel, identityMap);
      item.ar = Ar$$Parcelable.read(parcel, identityMap);
      item.basicInformation = BasicInformation$$Parcelable.read(parcel, identityMap);
      // For example, a count of 2 allocates a list of capacity 2 and reads two Image records; -1,
      // or any other negative count, leaves images null.
      int images$$3 = parcel.readInt();
      ArrayList<Image> images;
      if (images$$3 < 0) {
        images = null;
      } else {
        images = new ArrayList<>(images$$3);

        int i$$1 = 0;
        for (; i$$1 < images$$3; i$$1++) {
          images.add(Image$$Parcelable.read(parcel, identityMap));
        }

      }
      item.images = images;
      item.other = Other$$Parcelable.read(parcel, identityMap);
      item.contact = Contact$$Parcelable.read(parcel, identityMap);
      item.commentInformation = CommentInformation$$Parcelable.read(parcel, identityMap);
      item.rateInformation = RateInformation$$Parcelable.read(parcel, identityMap);

      int videos$$3 = parcel.readInt();
      ArrayList<Video> videos;
      if (videos$$3 < 0) {
        videos = null;
      } else {
        videos = new ArrayList<>(videos$$3);

        int i$$2 = 0;
        for (; i$$2 < videos$$3; i$$2++) {
          videos.add(Video$$Parcelable.read(parcel, identityMap));
        }

      }
      item.videos = videos;
      item.location = Location$$Parcelable.read(parcel, identityMap);
      item.config = Config$$Parcelable.read(parcel, identityMap);

      int tags$$3 = parcel.readInt();
      ArrayList<Tag> tags;
      if (tags$$3 < 0) {
        tags = null;
      } else {
        tags = new ArrayList<>(tags$$3);

        int i$$3 = 0;
        for (; i$$3 < tags$$3; i$$3++) {
          tags.add(Tag$$Parcelable.read(parcel, identityMap));
        }

      }
      item.tags = tags;
      identityMap.put(existingId, item);

      return item;
    }
  }

  @Override
  public int describeContents() {
    // 0 reports that the contents hold no special objects such as file descriptors.
    return  0;
  }

  @Override
  public Item getParcel() {
    // Returns the Item given to the constructor, or the one rebuilt through CREATOR.
    return item$$5;
  }

}
