package com.calrorel.dmi.museums_pool.ble.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Byte conversions for iBeacon records, which hold their numbers big-endian.
 */
public class ConversionUtils {

    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /** Two bytes as an unsigned number, 0 to 65535. */
    public static int byteArrayToInteger(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
