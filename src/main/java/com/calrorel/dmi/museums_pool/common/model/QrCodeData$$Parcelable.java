/*
 * Wraps a QrCodeData so it can travel in an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and pass it to the static write and read methods, which do the work.
 * Every instance is written as an int key followed by its two strings. When the same instance is
 * written again with the same collection, only its key is written. read mirrors this: a key it has
 * already seen returns the object it built before.
 */
package com.calrorel.dmi.museums_pool.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import m.a.IdentityCollection;
import m.a.ParcelWrapper;
import m.a.ParcelerRuntimeException;

public class QrCodeData$$Parcelable implements Parcelable, ParcelWrapper<QrCodeData>
{
    /**
     * The wrapped object. It may be any QrCodeData, including one built by read.
     */
    private QrCodeData qrCodeData;

    public static final Parcelable.Creator<QrCodeData$$Parcelable> CREATOR = new Parcelable.Creator<QrCodeData$$Parcelable>()
    {
        @Override
        public QrCodeData$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level unparcel gets its own empty IdentityCollection, so keys are only
            // matched within this one parcel.
            return new QrCodeData$$Parcelable(QrCodeData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public QrCodeData$$Parcelable[] newArray(int size)
        {
            return new QrCodeData$$Parcelable[size];
        }
    };

    public QrCodeData$$Parcelable(QrCodeData qrCodeData)
    {
        this.qrCodeData = qrCodeData;
    }

    @Override
    public QrCodeData getParcel()
    {
        return qrCodeData;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        QrCodeData$$Parcelable.write(qrCodeData, parcel, flags, new IdentityCollection());
    }

    public static QrCodeData read(Parcel parcel, IdentityCollection identityCollection)
    {
        QrCodeData qrCodeData;
        int key = parcel.readInt();
        // A known key means this instance was already read from the stream, so the same object is
        // returned rather than a copy.
        if (identityCollection.containsKey(key))
        {
            if (identityCollection.isBeingConstructed(key))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (QrCodeData) identityCollection.getObject(key);
        }
        else
        {
            // The new object is registered in a reserved slot before its fields are read, so a key
            // can be seen while its object is still being built.
            int b0 = identityCollection.reserve();
            qrCodeData = new QrCodeData();
            identityCollection.putObject(b0, qrCodeData);

            qrCodeData.itemCode = parcel.readString();
            qrCodeData.museumType = parcel.readString();

            // Stores the finished object under the stream's key, so a later occurrence of that key
            // resolves to this same instance.
            identityCollection.putObject(key, qrCodeData);
            return qrCodeData;
        }
    }

    public static void write(QrCodeData qrCodeData, Parcel parcel, int i, IdentityCollection identityCollection)
    {
        int b0 = identityCollection.getKey(qrCodeData);
        // A key other than -1 means this instance was already written, so only the key goes out
        // and read returns the earlier object for it.
        if (b0 != -1)
        {
            parcel.writeInt(b0);
        }
        else
        {
            parcel.writeInt(identityCollection.put(qrCodeData));

            // The strings must be written in the same order read takes them: itemCode first, then
            // museumType.
            parcel.writeString(qrCodeData.itemCode);
            parcel.writeString(qrCodeData.museumType);

        }
    }
}
