/*
 * Recognises a two-byte marker near the start of a raw scan record and decodes the bytes after it
 * into a Beacon: a 16-byte UUID, major, minor and tx power. It also estimates distance from the
 * ratio of RSSI to tx power. The offset returned by isBeaconPattern is meant to be passed as
 * startByte to createBeaconFromScanRecord.
 */
package com.calrorel.dmi.museums_pool.ble.utils;

import androidx.core.util.Pair;

import com.calrorel.dmi.museums_pool.ble.model.Beacon;

import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BeaconUtils {

    public static Pair<Boolean, Integer> isBeaconPattern(ScanResult scanResult) {
        boolean beaconResult = false;
        // Only offsets 2 to 5 are tried. A marker at bytes 7 and 8, for example, is found at
        // offset 5. When nothing matches, the offset returned is where the loop stopped.
        int offset = 2;

        byte[] rawData = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : null;
        if (rawData == null) {
            return new Pair<>(false, offset);
        }
        while (offset <= 5 && offset + 3 < rawData.length) {
            if ((rawData[offset + 2] & 0xff) == 0x02 && (rawData[offset + 3] & 0xff) == 0x15) {
                beaconResult = true;
                break;
            }
            offset++;
        }
        return new Pair<>(beaconResult, offset);
    }

    public static Beacon createBeaconFromScanRecord(byte[] scanRecord, int startByte) {
        Beacon beacon = null;

        // 25 bytes are needed from startByte: 4 up to the UUID, 16 of UUID, 2 of major, 2 of minor
        // and 1 of tx power.
        if (scanRecord == null || startByte < 0 || scanRecord.length < startByte + 25) {
            return beacon;
        }

        byte[] uuid = new byte[16];
        System.arraycopy(scanRecord, startByte + 4, uuid, 0, 16);
        UUID uuidBeacon = ConversionUtils.bytesToUuid(uuid);

        int major = ConversionUtils.byteArrayToInteger(Arrays.copyOfRange(scanRecord, startByte + 20,startByte + 22));
        int minor = ConversionUtils.byteArrayToInteger(Arrays.copyOfRange(scanRecord, startByte + 22,startByte + 24));

        byte txPower = scanRecord[startByte + 24];

        try {
            Beacon.Builder builder = Beacon.newBuilder();
            builder.setUUID(uuidBeacon);
            builder.setMajor(major);
            builder.setMinor(minor);
            builder.setTx(txPower);
            beacon = builder.build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return beacon;
    }

    public static double calculateDistance(int tx, double rssi) {
        // An RSSI of 0 returns -100.0 rather than a distance.
        if (rssi == 0) {
            return -100.0;
        }

        // Example: tx -59 and rssi -65 give a ratio of about 1.10, which takes the power-law
        // branch and returns about 2.0. With rssi -50 the ratio is about 0.85, and 0.85^10 gives
        // about 0.19.
        double ratio = rssi / tx;
        if (ratio < 1.0) {
            return Math.pow(ratio,10);
        } else {
            return (0.89976)*Math.pow(ratio,7.7095) + 0.111;
        }
    }

}
