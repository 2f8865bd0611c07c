/*
 * Keeps two moving averages of one window size per beacon, raw RSSI and the distance
 * BeaconUtils.calculateDistance derives from tx and RSSI, plus the time of the last sample.
 */
package com.calrorel.dmi.museums_pool.ble.model;

import com.calrorel.dmi.museums_pool.ble.utils.BeaconUtils;
import com.calrorel.dmi.museums_pool.ble.utils.MovingAverage;

public class BeaconBufferData {
    private MovingAverage rssi;
    private MovingAverage distance;
    /**
     * Boxed but set to 0 in the constructor, so getTimestamp never unboxes null.
     */
    private Long timestamp;

    public BeaconBufferData(int size) {
        rssi = new MovingAverage(size);
        distance = new MovingAverage(size);
        timestamp = 0L;
    }

    public void addDistance(int tx, int rssi) {
        distance.newNum(BeaconUtils.calculateDistance(tx, rssi));
    }

    public void addRssi(int rssi) {
        this.rssi.newNum(rssi);
    }

    public double getAverageDistance() {
        // If avg distance is 0, then return 999 as far distance
        return distance.getAvg() == 0 ? 999 : distance.getAvg();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }
}
