/*
 * Picks the nearest beacon from batches of BLE scan results and smooths that choice over time.
 * findClosestBeacon turns each result into a Beacon and feeds its RSSI and estimated distance into
 * a per-beacon buffer keyed by a "uuid:major:minor" string. It then drops stale buffers and
 * appends the nearest in-range id, or an empty string, to a rolling sequence that Mode.mode votes
 * on. The four setters must be called before data arrives, because buffer size, expiry and voting
 * all read those fields.
 */
package com.calrorel.dmi.museums_pool.ble;

import com.calrorel.dmi.museums_pool.ble.model.Beacon;
import com.calrorel.dmi.museums_pool.ble.model.BeaconBufferData;
import com.calrorel.dmi.museums_pool.ble.utils.BeaconUtils;
import com.calrorel.dmi.museums_pool.ble.utils.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BeaconManager {

    private Map<String, BeaconBufferData> beaconBufferDataList = new HashMap<>();
    private List<String> bestBeaconSequence = new ArrayList<>();
    /**
     * The current answer; an empty string means no beacon is selected, and createBeaconFromId
     * turns it into null.
     */
    private String lastBestBeacon = "";
    /**
     * Window of each new buffer's moving averages. Multiplied by beaconBufferGuardBand, it is also
     * the age in seconds after which a silent beacon's buffer is dropped.
     */
    private long beaconBufferSize;
    private long beaconBufferGuardBand;
    private long resultBufferSize;
    private double triggerDistance;

    private Beacon createBeaconFromId(String id) {
        if(id.contains(":")) {
            String[] beaconIdData = id.split(":");
            Beacon.Builder beacon = Beacon.newBuilder();
            beacon.setUUID(beaconIdData[0]);
            beacon.setMajor(Integer.parseInt(beaconIdData[1]));
            beacon.setMinor(Integer.parseInt(beaconIdData[2]));
            // The id carries no transmit power, so a fixed -59 is used; Builder.build rejects a
            // zero tx, so some negative value must be set.
            beacon.setTx(-59);
            return beacon.build();
        }
        return null;
    }

    private String createIdFromBeacon(Beacon beacon) {
        return beacon.getUUID().toString() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
    }

    private Beacon getIbeaconData(ScanResult result) {
        // Only a result whose pattern check reports true in first is parsed; its second value is
        // handed on to the scan record parser.
        if(BeaconUtils.isBeaconPattern(result).first) {
            return BeaconUtils.createBeaconFromScanRecord(result.getScanRecord().getBytes(), BeaconUtils.isBeaconPattern(result).second);
        }
        return null;
    }

    public void addData(Beacon beacon, int rssi, long timestamp) {
        String id = createIdFromBeacon(beacon);
        addData(id, beacon.getTx(), rssi, timestamp);
    }

    public void addData(String id, int txPower, int rssi, long timestamp) {
        BeaconBufferData beaconBufferData = null;
        // A new buffer takes the current beaconBufferSize, so later changes to that setting only
        // affect beacons first seen afterwards.
        if(!beaconBufferDataList.containsKey(id)) {
            beaconBufferData = new BeaconBufferData((int) beaconBufferSize);
        } else {
            beaconBufferData = beaconBufferDataList.get(id);
        }
        beaconBufferData.addRssi(rssi);
        beaconBufferData.addDistance(txPower, rssi);
        beaconBufferData.setTimestamp(timestamp);
        beaconBufferDataList.put(id, beaconBufferData);
    }

    public Beacon findClosestBeacon(List<ScanResult> results) {
        // An empty batch skips every update, including expiry, and just returns the last selected
        // beacon again.
        if(!results.isEmpty()) {
            long currentTs = System.currentTimeMillis();

            for(ScanResult result : results) {
                Beacon beacon = getIbeaconData(result);
                if (beacon != null) {
                    addData(beacon, result.getRssi(), currentTs);
                }
            }
            if (!beaconBufferDataList.isEmpty()) {

                // Remove overdue beacon data
                List<String> forRemove = new ArrayList<>();
                for(Map.Entry<String, BeaconBufferData> entry : beaconBufferDataList.entrySet()) {
                    // The age limit in milliseconds is beaconBufferSize * beaconBufferGuardBand *
                    // 1000; with size 5 and guard band 2, a beacon unseen for more than 10000 ms
                    // is dropped.
                    if(currentTs - entry.getValue().getTimestamp() > beaconBufferSize * beaconBufferGuardBand * 1000) {
                        forRemove.add(entry.getKey());
                    }
                }

                if(!forRemove.isEmpty()) {
                    for (String id : forRemove) {
                        beaconBufferDataList.remove(id);
                    }
                }

                // Keep the best beacon sequence within the result buffer size
                while(!bestBeaconSequence.isEmpty() && bestBeaconSequence.size() >= resultBufferSize - 1) {
                    // Drops the oldest entries so that after the add below the sequence holds at
                    // most resultBufferSize - 1 entries (one at the least), also after the size
                    // is lowered. With lastBestBeacon added, the vote has resultBufferSize inputs.
                    bestBeaconSequence.remove(0);
                }

                // Find the closest beacon
                double best = 999;
                // Stays empty when every buffer reports 999 or more, since only a strictly smaller
                // average replaces best.
                String bestBeaconId = "";
                List<String> modeInput = new ArrayList<>();

                for (Map.Entry<String, BeaconBufferData> entry : beaconBufferDataList.entrySet()) {
                    if (entry.getValue().getAverageDistance() < best) {
                        bestBeaconId = entry.getKey();
                        best = entry.getValue().getAverageDistance();
                    }
                }

                // Add the closest beacon to the sequence if it is within the trigger distance
                BeaconBufferData bestBeaconData = beaconBufferDataList.get(bestBeaconId);
                // With no winner, the empty id finds no buffer and best falls back to 999.
                best = bestBeaconData == null ? 999 : bestBeaconData.getAverageDistance();
                // The comparison is strict; otherwise an empty string is recorded as a vote for no
                // beacon in range.
                if(best < triggerDistance) {
                    bestBeaconSequence.add(bestBeaconId);
                } else {
                    bestBeaconSequence.add("");
                }


                modeInput.addAll(bestBeaconSequence);
                // The previous answer counts as one more input, so it takes part in the vote
                // alongside the recent sequence.
                modeInput.add(lastBestBeacon);

                List<String> modes = Mode.mode(modeInput);
                // When Mode.mode returns more than one entry, or none, lastBestBeacon keeps its
                // earlier value.
                if (modes.size() == 1) {
                    lastBestBeacon = modes.get(0);
                }

            }
        }
        // Rebuilt from the id string, so the returned Beacon has tx -59 whatever power was
        // scanned, and is null when no beacon is selected.
        return createBeaconFromId(lastBestBeacon);
    }

    public void setBeaconBufferGuardBand(long beaconBufferGuardBand) {
        this.beaconBufferGuardBand = beaconBufferGuardBand;
    }

    public void setBeaconBufferSize(long beaconBufferSize) {
        this.beaconBufferSize = beaconBufferSize;
    }

    public void setResultBufferSize(long resultBufferSize) {
        this.resultBufferSize = resultBufferSize;
    }

    public void setTriggerDistance(double triggerDistance) {
        this.triggerDistance = triggerDistance;
    }
}
