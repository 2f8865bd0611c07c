package com.calrorel.dmi.museums_pool.ble.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mode {

    /**
     * Returns every value tied for the highest count, in the order each reached that count; an
     * empty list yields an empty result. Elements need consistent equals and hashCode.
     */
    public static <T> List<T> mode(List<? extends T> list){

        Map<T,Integer> map = new HashMap<>();
        List<T> modeList = new ArrayList<>();

        int occurrence = 0;

        for (T t : list) {

            // Counts are updated before comparison, so a value reaching the current maximum is
            // appended once per time it ties.
            map.put(t,map.containsKey(t) ? map.get(t) + 1 : 1);

            if (map.get(t) > occurrence) { // If current key has higher occurrence than last one.
                occurrence = map.get(t); // Recalculate higher occurrence

                // Clear the list once cause it will now be replaced by higher occurrence keys.
                modeList.clear();

                modeList.add(t); // Add current key as mode;
            } else if (map.get(t) == occurrence) { // If this is just another mode with equal occurrence
                modeList.add(t); // Add to our mode list.
            }
        }

        return modeList;
    }

}
