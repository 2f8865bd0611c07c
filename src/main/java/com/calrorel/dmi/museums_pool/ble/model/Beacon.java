/*
 * Immutable beacon identity made of UUID, major, minor and transmit power, created only through
 * Builder, whose build method enforces the value ranges. In a Parcel it travels as the UUID string
 * followed by major, minor and tx. CREATOR reads these back in that order through a new Builder,
 * so invalid parcel data fails the same validation. equals and hashCode both cover all four
 * fields.
 */
package com.calrorel.dmi.museums_pool.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidParameterException;
import java.util.Objects;
import java.util.UUID;

public class Beacon implements Parcelable {
    private UUID uuid;
    private int major;
    private int minor;
    private int tx;

    // Creator for Parcelable
    public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {

        public Beacon createFromParcel(Parcel in) {
            Beacon.Builder beacon = Beacon.newBuilder();
            beacon.setUUID(in.readString());
            beacon.setMajor(in.readInt());
            beacon.setMinor(in.readInt());
            beacon.setTx(in.readInt());
            return beacon.build();
        }

        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };


    private Beacon() { }

    private Beacon(Builder builder) {
        this.uuid = builder.uuid;
        this.major = builder.major;
        this.minor = builder.minor;
        this.tx = builder.tx;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getTx() {
        return tx;
    }

    public UUID getUUID() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // uuid cannot be null here, because build rejects a missing UUID.
        out.writeString(uuid.toString());
        out.writeInt(major);
        out.writeInt(minor);
        out.writeInt(tx);
    }

    /**
     * Requires the exact Beacon class, so subclass instances never compare equal. tx takes part,
     * so readings with the same UUID, major and minor but different tx are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj != null && Beacon.class == obj.getClass()) {
            Beacon beacon = (Beacon) obj;

            if(!this.uuid.equals(beacon.uuid)) {
                return false;
            }
            if(this.major != beacon.major) {
                return false;
            }
            if(this.minor != beacon.minor) {
                return false;
            }
            if(this.tx != beacon.tx) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, major, minor, tx);
    }

    /**
     * The defaults leave major and minor valid at 0, but tx at 0 fails build, so callers must set
     * a UUID and a negative tx.
     */
    public static final class Builder {
        private UUID uuid;
        private int major = 0;
        private int minor = 0;
        private int tx = 0;

        private Builder() { }

        public Beacon build() throws InvalidParameterException {
            if(this.uuid == null) {
                throw new IllegalArgumentException("Uuid is not set");
            }
            // Both ids must fit 0..65535; for example, 65535 passes, while 65536 or -1 throws
            // IllegalArgumentException.
            if(this.major < 0 || this.major > 65535) {
                throw new IllegalArgumentException("Major should be a number from 0 to 65535.");
            }
            if(this.minor < 0 || this.minor > 65535) {
                throw new IllegalArgumentException("Minor should be a number from 0 to 65535.");
            }
            // Transmit power must be negative: -59 passes, 0 throws.
            if(this.tx >= 0) {
                throw new IllegalArgumentException("Tx should be a number below 0");
            }
            return new Beacon(this);
        }

        public Builder setMajor(int major) {
            this.major = major;
            return this;
        }

        public Builder setMinor(int minor) {
            this.minor = minor;
            return this;
        }

        public Builder setTx(int tx) {
            this.tx = tx;
            return this;
        }

        /**
         * UUID.fromString throws IllegalArgumentException for a string that is not in UUID form.
         */
        public Builder setUUID(String uuid) throws IllegalArgumentException {
            this.uuid = UUID.fromString(uuid);
            return this;
        }

        public Builder setUUID(UUID uuid) {
            this.uuid = uuid;
            return this;
        }


    }

}
