/*
 * Averages the most recent values, up to period of them, keeping a running sum so each update and
 * read costs constant time.
 */
package com.calrorel.dmi.museums_pool.ble.utils;

import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.Queue;

public class MovingAverage {

    private final Queue<Double> window = new LinkedList<>();
    private final int period;
    private double sum;

    public MovingAverage(int period) throws InvalidParameterException {
        // A zero or negative period is rejected, so the window can always hold at least one value.
        if (period <= 0) {
            throw new IllegalArgumentException("Period must be a positive integer");
        }
        this.period = period;
    }

    public double getAvg() {
        if (window.isEmpty()) return 0.0; // technically the average is undefined
        return sum / window.size();
    }
    public void newNum(double num) {
        sum += num;
        window.add(num);
        // Example with period 3: adding 1, 2, 3 and 4 evicts the 1, leaving a sum of 9 and an
        // average of 3.
        if (window.size() > period) {
            sum -= window.remove();
        }
    }

}
