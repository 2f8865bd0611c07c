package com.calrorel.dmi.museums_pool.webservice.museumspool.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the list of maps bound from the "maps" JSON key.
 */
public class Result {


    @Expose
    @SerializedName("maps")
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
