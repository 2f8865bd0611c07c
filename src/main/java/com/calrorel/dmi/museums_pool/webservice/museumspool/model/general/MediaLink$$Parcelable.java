/*
 * Wraps a MediaLink for an Android Parcel, with the static write and read doing the field work.
 * Both use an identity map of instances. write sends an instance's fields only the first time the
 * map sees it and just its key afterwards, and read turns a known key back into the instance it
 * already built. writeToParcel and CREATOR each start a fresh map, so a lone wrapped MediaLink is
 * always written in full. Repeats collapse to keys only when callers share one map across calls.
 */
package com.calrorel.dmi.museums_pool.webservice.museumspool.model.general;

import android.os.Parcel;
import android.os.Parcelable;

import da.IdentityMap;
import da.ParcelWrapper;
import da.ParcelerRuntimeException;

public class MediaLink$$Parcelable
    implements Parcelable, ParcelWrapper<com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink>
{

    private com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink mediaLink$$0;
    public final static Parcelable.Creator<MediaLink$$Parcelable> CREATOR = new Parcelable.Creator<MediaLink$$Parcelable>() {


        public MediaLink$$Parcelable createFromParcel(Parcel in) {
            return new MediaLink$$Parcelable(read(in, new IdentityMap()));
        }

        public MediaLink$$Parcelable[] newArray(int size) {
            return new MediaLink$$Parcelable[size] ;
        }

    }
    ;

    public MediaLink$$Parcelable(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink mediaLink$$2) {
        super();
        this.mediaLink$$0 = mediaLink$$2;
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(mediaLink$$0, parcel$$0, flags, new IdentityMap());
    }

    public static com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink read(Parcel parcel$$1, IdentityMap identityMap$$0) {
        // The first int is the writer's key. A key already in the map names an instance read
        // earlier with this map.
        int int$$0 = parcel$$1 .readInt();
        if (identityMap$$0 .containsKey(int$$0)) {
            if (identityMap$$0 .isInProgress(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink) identityMap$$0 .getObject(int$$0));
        }
        // An empty object is stored in a reserved slot before its fields are read. It is stored
        // again under the writer's key once all six strings are read, in the order write used.
        int int$$1 = identityMap$$0 .reserve();
        com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink mediaLink$$1 =new com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink();
        identityMap$$0 .put(int$$1, mediaLink$$1);
        mediaLink$$1 .apiPath = parcel$$1 .readString();
        mediaLink$$1 .description = parcel$$1 .readString();
        mediaLink$$1 .language = parcel$$1 .readString();
        mediaLink$$1 .refPath = parcel$$1 .readString();
        mediaLink$$1 .type = parcel$$1 .readString();
        mediaLink$$1 .url = parcel$$1 .readString();
        identityMap$$0 .put(int$$0, mediaLink$$1);
        return mediaLink$$1;
    }

    public static void write(com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink mediaLink$$1, Parcel parcel$$2, int flags, IdentityMap identityMap$$1) {
        int int$$2 = identityMap$$1 .getKey(mediaLink$$1);
        // A key of minus one means the map has not seen this instance, so it is added and its six
        // fields follow. Writing one MediaLink twice with one map emits the key and six strings,
        // then the key alone.
        if (int$$2 != (- 0x00000001)) {
            parcel$$2 .writeInt(int$$2);
        } else {
            parcel$$2 .writeInt(identityMap$$1 .put(mediaLink$$1));
            parcel$$2 .writeString(mediaLink$$1 .apiPath);
            parcel$$2 .writeString(mediaLink$$1 .description);
            parcel$$2 .writeString(mediaLink$$1 .language);
            parcel$$2 .writeString(mediaLink$$1 .refPath);
            parcel$$2 .writeString(mediaLink$$1 .type);
            parcel$$2 .writeString(mediaLink$$1 .url);
        }
    }

    public com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.MediaLink getParcel() {
        return mediaLink$$0;
    }

}
