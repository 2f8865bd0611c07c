package com.calrorel.dmi.museums_pool.webservice.museumspool.model.map;

import com.calrorel.dmi.museums_pool.webservice.museumspool.model.general.ItemLocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model for one map; fields bind to the JSON keys named in the annotations, with itemLocations
 * bound from "items_location".
 */
public class Map {

    @Expose
    @SerializedName("id")
    Integer id;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("language")
    String language;
    @Expose
    @SerializedName("items_location")
    List<ItemLocation> itemLocations = null;

    /**
     * @return{@link Integer} The id of map.
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id{@link Integer} Define id of map.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return{@link String} The name of map.
     */
    public String getName() {
        // All string getters return an empty string in place of null.
        return name == null ? "" : name;
    }

    /**
     * @param name{@link String} Define name of map.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return{@link String} The url of map.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * @param url{@link String} Define url of map.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return{@link String} The description of map.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * @param description{@link String} Define description of map.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return{@link String} The language of map.
     */
    public String getLanguage() {
        return language == null ? "" : language;
    }

    /**
     * @param language{@link String} Define language of map.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return{@link List<ItemLocation>} The list of {@link ItemLocation}.
     */
    public List<ItemLocation> getItemLocations() {
        // Unlike the string getters, this can return null; check hasItemLocations first.
        return itemLocations;
    }

    /**
     * @param itemLocations{@link List<ItemLocation>} Define the list of {@link ItemLocation}.
     */
    public void setItemLocations(List<ItemLocation> itemLocations) {
        this.itemLocations = itemLocations;
    }

    /**
     * @return{@link Boolean} {@code true} if the list of item locations has been created; otherwise {@code false}.
     */
    public boolean hasItemLocations() {
        // Only null counts as absent; an empty list gives true.
        if (itemLocations != null) {
            return true;
        }
        return false;
    }

}
