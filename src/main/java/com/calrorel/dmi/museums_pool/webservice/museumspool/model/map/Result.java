package com.calrorel.dmi.museums_pool.webservice.museumspool.model.map;

import d.e.c.x.a_2;
import d.e.c.x.c_2;

import java.util.List;

/**
 * Holds the list of maps bound from the "maps" JSON key.
 */
public class Result {


    @a_2
    @c_2("maps")
    List<Map> maps = null;

    /**
     * @return{@link List<Map>} The list of {@link Map}.
     */
    public List<Map> getMaps() {
        return maps;
    }

    /**
     * @param maps{@link List<Map>} Define the list of {@link Map}.
     */
    public void setMaps(List<Map> maps) {
        this.maps = maps;
    }

    /**
     * @return{@link Boolean} {@code true} if the list of maps has been created; otherwise {@code false}.
     */
    public boolean hasMaps() {
        // Only null counts as absent; an empty list still returns true.
        if (maps != null) {
            return true;
        }
        return false;
    }
}
