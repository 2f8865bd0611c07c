/*
 * Flattens a Museum into an Android Parcel and rebuilds it, so a Museum can travel inside this
 * Parcelable wrapper. writeToParcel and the CREATOR's createFromParcel each start a fresh a_2 and
 * hand it to the static write and read. Those pass the same instance down to the per-field writers
 * and readers of Ar, BasicInformation, Image, Contact, Location, Config and Tag. read must consume
 * values in exactly the order write produces them: an identity int, ar, basic information, the
 * image list, contact, location, config, then the tag list. Reordering one method without the
 * other misaligns every later read.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.museum;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Ar$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.BasicInformation$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Config$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Contact$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Image$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Location$$Parcelable;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag;
import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.Tag$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import m.a.a_2;
import m.a.c_2;
import m.a.d_2;

public class Museum$$Parcelable
    implements Parcelable, c_2<Museum>
{

    /**
     * The wrapped Museum, set by the constructor and returned as is by getParcel; writeToParcel
     * serializes it.
     */
    private Museum museum$$0;
    /**
     * Lets Android rebuild the wrapper from a parcel; each call reads with its own new a_2, so
     * separate parcels never share one identityMap.
     */
    public static final android.os.Parcelable.Creator<Museum$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Museum$$Parcelable>() {


        public Museum$$Parcelable createFromParcel(Parcel parcel) {
            return new Museum$$Parcelable(Museum$$Parcelable.read(parcel, new a_2()));
        }

        public Museum$$Parcelable[] newArray(int size) {
            return new Museum$$Parcelable[size];
        }

    }
    ;

    /**
     * Stores the reference as given; the Museum is not copied.
     */
    public Museum$$Parcelable(Museum museum) {
        museum$$0 = museum;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(museum$$0, parcel, flags, new a_2());
    }

    /**
     * The caller must pass the same identityMap it uses for the rest of the parcel, because every
     * nested writer receives it too.
     */
    public static void write(Museum museum, Parcel parcel, int flags, a_2 identityMap) {
        int identity = identityMap.c(museum);
        // An instance already written is referenced by its identity only
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // On a first visit the int from identityMap.e(museum) goes ahead of the fields; read
            // takes it back first as its identity.
            parcel.writeInt(identityMap.e(museum));
            Ar$$Parcelable.write(museum.ar, parcel, flags, identityMap);
            BasicInformation$$Parcelable.write(museum.basicInformation, parcel, flags, identityMap);
            // A null list is written as the count -1, which read turns back into null; an empty
            // list writes 0 and comes back as an empty ArrayList. Example: three images write 3
            // followed by three Image records.
            if (museum.images == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(museum.images.size());
                for (Iterator iterator = museum.images.iterator(); iterator.hasNext();) {
                    Image$$Parcelable.write((Image)iterator.next(), parcel, flags, identityMap);
                }

            }
            Contact$$Parcelable.write(museum.contact, parcel, flags, identityMap);
            Location$$Parcelable.write(museum.location, parcel, flags, identityMap);
            Config$$Parcelable.write(museum.config, parcel, flags, identityMap);
            // Same count-prefix rule for tags, written after config so read finds them last.
            if (museum.tags == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(museum.tags.size());
                for (Iterator iterator1 = museum.tags.iterator(); iterator1.hasNext();) {
                    Tag$$Parcelable.write((Tag)iterator1.next(), parcel, flags, identityMap);
                }

            }
        }
    }

    /**
     * Rebuilds one Museum in the order write used; when a(identity) is true, no fields follow in
     * the parcel and the instance from b(identity) is returned instead.
     */
    public static Museum read(Parcel parcel, a_2 identityMap) {
        int identity = parcel.readInt();
        Museum museum;
        if (!identityMap.a(identity)) {
            // When a(identity) is false but d(identity) is true, reading stops with d_2 and the
            // message below.
            if (identityMap.d(identity)) {
                throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            // The new, still empty Museum is registered under the reservation from g() before its
            // fields are read, and again under identity once it is complete.
            int reservation = identityMap.g();
            museum = new Museum();
            identityMap.f(reservation, museum);
            museum.ar = Ar$$Parcelable.read(parcel, identityMap);
            museum.basicInformation = BasicInformation$$Parcelable.read(parcel, identityMap);
            // A negative count means the list was null when written; otherwise exactly that many
            // Image records follow, so a count of 2 reads two Images and then moves on to contact.
            int imageCount = parcel.readInt();
            ArrayList images;
            int index;
            if (imageCount < 0) {
                images = null;
            } else {
                images = new ArrayList(imageCount);
                for (index = 0; index < imageCount; index++) {
                    images.add(Image$$Parcelable.read(parcel, identityMap));
                }

            }
            museum.images = images;
            museum.contact = Contact$$Parcelable.read(parcel, identityMap);
            museum.location = Location$$Parcelable.read(parcel, identityMap);
            museum.config = Config$$Parcelable.read(parcel, identityMap);
            // Tags follow config; -1 restores null and 0 an empty list.
            int tagCount = parcel.readInt();
            ArrayList tags;
            int tagIndex;
            if (tagCount < 0) {
                tags = null;
            } else {
                tags = new ArrayList(tagCount);
                for (tagIndex = 0; tagIndex < tagCount; tagIndex++) {
                    tags.add(Tag$$Parcelable.read(parcel, identityMap));
                }

            }
            museum.tags = tags;
            identityMap.f(identity, museum);
        } else {
            // Only the identity was written for this object, so the stored instance is cast back
            // to Museum and returned without reading further.
            museum = (Museum)identityMap.b(identity);
        }
        return museum;
    }

    /**
     * Returns the wrapped Museum: the one passed to the constructor or the one rebuilt by
     * createFromParcel.
     */
    public Museum getParcel() {
        return museum$$0;
    }


}
